package cn.evmeto.traffic.ui.business.snapshot

import e.a.a.a.v0.m.l1.a

/**
 * Only logs that a post to the preview has run.
 */
object CameraPostRunnable: Runnable {
    override fun run() {
        a.a(null, "AppCameraFragment onCreateView cameraPreview.post is run", 1)
    }
}
