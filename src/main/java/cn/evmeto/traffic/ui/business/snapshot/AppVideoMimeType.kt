package cn.evmeto.traffic.ui.business.snapshot

/**
 * The kinds of video source the camera's player can play.
 */
enum class AppVideoMimeType {
    /**
     * DASH and HLS name streaming manifests; MP4 names a single video file.
     */
    DASH,
    HLS,
    MP4
}
