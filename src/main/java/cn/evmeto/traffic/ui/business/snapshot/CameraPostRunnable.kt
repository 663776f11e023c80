/*
 * Stateless Runnable singleton that only logs that the preview's posted task has run.
 */
package cn.evmeto.traffic.ui.business.snapshot

import cn.evmeto.traffic.utils.AppUtils

object CameraPostRunnable: Runnable {
    override fun run() {
        AppUtils.log(null, "AppCameraFragment onCreateView cameraPreview.post is run")
    }
}
