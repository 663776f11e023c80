package cn.evmeto.traffic.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import support.swipe.back.FitSystemWindowsListener

/**
 * The app's log and screen helper.
 */
class AppUtils {
    companion object {
        private const val TAG = "EvmeTo"

        @JvmStatic
        fun log(tag: String? = null, msg: String) {
            Log.d(tag ?: TAG, msg)
        }

        /**
         * Dark status bar text on a light background; false where the system can't draw it.
         */
        @JvmStatic
        fun setLightStatusBar(window: Window, light: Boolean): Boolean {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older systems get false
            // and the caller has to pick another bar colour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            val decorView = window.decorView
            decorView.systemUiVisibility = if (light) {
                // OR-ing in the one flag keeps the other system UI flags already set on the decor
                // view.
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clearing with the inverted mask removes only the light flag and leaves the rest
                // as they were.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            return true
        }

        /**
         * Screen width in pixels.
         */
        @JvmStatic
        fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /**
         * Screen height in pixels.
         */
        @JvmStatic
        fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        /**
         * Hands the system window insets of [view] to [listener], which may consume them.
         */
        @JvmStatic
        fun setFitSystemWindowsListener(view: View, listener: FitSystemWindowsListener) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val rect = Rect(
                    insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                )
                // Consumed insets stop here and the view's children don't see them; otherwise the
                // default dispatch goes on.
                if (listener.onFitSystemWindows(rect, v)) insets.consumeSystemWindowInsets()
                else ViewCompat.onApplyWindowInsets(v, insets)
            }
            // Asks for a new insets pass, so the listener runs even if the view already had its
            // insets applied before it was set.
            ViewCompat.requestApplyInsets(view)
        }
    }
}
