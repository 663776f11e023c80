/*
 * The capture modes a CameraConfigModel can ask of the camera.
 */
package cn.evmeto.traffic.repository.model

enum class CameraType {
    MixMedia,
    OnlyPicture,
    OnlyVideo
}
