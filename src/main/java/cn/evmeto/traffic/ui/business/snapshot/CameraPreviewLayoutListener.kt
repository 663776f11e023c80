package cn.evmeto.traffic.ui.business.snapshot

import android.view.View
import android.view.ViewTreeObserver
import e.a.a.a.v0.m.l1.a

class CameraPreviewLayoutListener(
    private val view: View,
    private val fragment: AppCameraFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Setup waits for a non-zero size, and the listener removes itself so setup runs once.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            a.a(null, "AppCameraFragment onCreateView cameraPreview.afterMeasured  is run", 1)
            fragment.setUpCamera()
        }
    }
}
