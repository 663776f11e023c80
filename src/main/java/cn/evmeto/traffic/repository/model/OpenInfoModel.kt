package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a tap opens; read from JSON by OpenInfoJsonAdapter ([openContentUrl] is the type's link).
 */
@Parcelize
data class OpenInfoModel(
    val type: String?,
    val openContentUrl: String?,
    val pk: String?,
    val commentApi: String?,
    val videoInfo: VideoInfoModel?,
    val title: String?,
    val path: String?,
    val mpAppId: String?,
    val nativeAppId: String?,
    val detailConfig: BusinessDetailConfigsModel?,
    val cameraConfig: CameraConfigModel?
) : Parcelable
