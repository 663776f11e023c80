/*
 * Lays a FrameLayout out behind the system bars through the stable and fullscreen layout flags. An
 * optional FitSystemWindowsListener may take the system-window insets before the default handling.
 * setSwipeBackPresent stores the listener and also registers it via AppUtils.
 */
package sylato.support.immersive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evmeto.traffic.utils.AppUtils;

import support.swipe.back.FitSystemWindowsListener;

public class ImmersiveFrameLayout extends FrameLayout {

    /**
     * Null means insets always get the default handling.
     */
    public FitSystemWindowsListener swipeBackListener;
    public ImmersiveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public ImmersiveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean fitSystemWindows(Rect insets) {
        // When the listener returns true, super is skipped and the insets are reported as
        // consumed.
        if(swipeBackListener != null) {
            if(swipeBackListener.onFitSystemWindows(insets, this)) {
                return true;
            }
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * A null argument clears the field without calling AppUtils.
     */
    public void setSwipeBackPresent(FitSystemWindowsListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
        if(swipeBackListener != null) {
            AppUtils.setFitSystemWindowsListener(this, swipeBackListener);
        }
    }

}
