/*
 * Lays a vertical LinearLayout out behind the system bars through the stable and fullscreen layout
 * flags. An optional FitSystemWindowsListener set by setSwipeBackPresent is asked about the insets
 * first. When it handles them, only the bottom inset still reaches the default handling.
 */
package sylato.support.immersive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evmeto.traffic.utils.AppUtils;

import support.swipe.back.FitSystemWindowsListener;

///必须垂直方向LinearLayout
public class ImmersiveLinearLayout extends LinearLayout {

    public FitSystemWindowsListener swipeBackListener;

    public ImmersiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Orientation is forced after super, overriding any orientation given in XML attributes.
        this.setOrientation(VERTICAL);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public ImmersiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean fitSystemWindows(Rect insets) {
        if(swipeBackListener != null) {
            if(swipeBackListener.onFitSystemWindows(insets, this)) {
                // The caller's Rect is changed in place. Example: insets of left 0, top 72, right
                // 0, bottom 96 become 0, 0, 0, 96, so the default handling can apply only bottom
                // padding.
                insets.top = 0;
                insets.left = 0;
                insets.right = 0;
                return super.fitSystemWindows(insets);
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
