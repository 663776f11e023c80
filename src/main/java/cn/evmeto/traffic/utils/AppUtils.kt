package e.a.a.a.v0.m.l1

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
class a {
    companion object {
        private const val TAG = "EvmeTo"

        /**
         * Logs [msg]; [mask] is the default-argument mask of the call (1: no tag given).
         */
        @JvmStatic
        fun a(tag: String?, msg: String, mask: Int) {
            a(if (mask and 1 != 0) null else tag, msg)
        }

        @JvmStatic
        fun a(tag: String? = null, msg: String) {
            Log.d(tag ?: TAG, msg)
        }

        /**
         * Dark status bar text on a light background; false where the system can't draw it.
         */
        @JvmStatic
        fun a(window: Window, light: Boolean): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            val decorView = window.decorView
            decorView.systemUiVisibility = if (light) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            return true
        }

        /**
         * Screen width in pixels.
         */
        @JvmStatic
        fun b(context: Context): Int = context.resources.displayMetrics.widthPixels

        /**
         * Screen height in pixels.
         */
        @JvmStatic
        fun a(context: Context): Int = context.resources.displayMetrics.heightPixels

        /**
         * Hands the system window insets of [view] to [listener], which may consume them.
         */
        @JvmStatic
        fun a(view: View, listener: FitSystemWindowsListener) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val rect = Rect(
                    insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                )
                if (listener.onFitSystemWindows(rect, v)) insets.consumeSystemWindowInsets()
                else ViewCompat.onApplyWindowInsets(v, insets)
            }
            ViewCompat.requestApplyInsets(view)
        }
    }
}

/**
 * Logs [message] under the app's tag.
 */
fun a(message: String) = a.a(msg = message)
