/*
 * Lays a ConstraintLayout out behind the system bars by setting the stable and fullscreen layout
 * flags in every constructor. An optional FitSystemWindowsListener gets the first chance to take
 * the system-window insets. setSwipeBackPresent stores the listener and also registers it through
 * AppUtils. fitSystemWindows asks that listener first and falls back to the default handling only
 * when the listener declines.
 */
package sylato.support.immersive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evmeto.traffic.utils.AppUtils;

import support.swipe.back.FitSystemWindowsListener;

public class ImmersiveConstraintLayout extends ConstraintLayout {

    /**
     * Null means insets always get the default handling.
     */
    public FitSystemWindowsListener swipeBackListener;
    public ImmersiveConstraintLayout(Context context) {
        super(context);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public ImmersiveConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public ImmersiveConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean fitSystemWindows(Rect insets) {
        // A listener returning true consumes the insets, and super is skipped, so no default inset
        // handling is applied here.
        if(swipeBackListener != null) {
            if(swipeBackListener.onFitSystemWindows(insets, this)) {
                return true;
            }
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Passing null clears the field, but this method does not call AppUtils, so any earlier
     * registration is left in place.
     */
    public void setSwipeBackPresent(FitSystemWindowsListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
        if(swipeBackListener != null) {
            AppUtils.setFitSystemWindowsListener(this, swipeBackListener);
        }
    }

}
