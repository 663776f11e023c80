package cn.evmeto.traffic.upload

/**
 * The state of one upload cell: waiting for media, uploading, uploaded, failed.
 */
enum class UploadMediaState {
    /**
     * The first state of a cell.
     */
    Wait,
    Uploading,
    Complete,
    Fail
}
