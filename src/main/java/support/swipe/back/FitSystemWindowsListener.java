package support.swipe.back;

import android.graphics.Rect;
import android.view.View;

/**
 * Receives the system window insets of an immersive layout; true consumes them.
 */
public interface FitSystemWindowsListener {
    /**
     * true keeps the insets from reaching the view's children; false lets the default dispatch go
     * on.
     */
    boolean onFitSystemWindows(Rect insets, View view);
}
