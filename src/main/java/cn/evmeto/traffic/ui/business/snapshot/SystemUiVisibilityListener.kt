/*
 * Reapplies immersive full-screen flags to the layout whenever system UI visibility changes,
 * ignoring the visibility value passed in.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class SystemUiVisibilityListener(
    private val layout: ConstraintLayout
) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Hide-navigation and fullscreen hide both bars, while the layout flags keep content sized
        // as if the bars were hidden.
        layout.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
