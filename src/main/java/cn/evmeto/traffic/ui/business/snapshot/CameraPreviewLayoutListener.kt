/*
 * Waits for the preview view's first layout with a nonzero width and height, then unregisters
 * itself and asks the fragment to set up the camera.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.view.View
import android.view.ViewTreeObserver
import cn.evmeto.traffic.utils.AppUtils

class CameraPreviewLayoutListener(
    private val view: View,
    private val fragment: AppCameraFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Removing the listener before setup means later layouts never call setUpCamera a
            // second time.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            AppUtils.log(null, "AppCameraFragment onCreateView cameraPreview.afterMeasured  is run")
            fragment.setUpCamera()
        }
    }
}
