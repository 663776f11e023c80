package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * JSON `video_info` {title, url, show_type, video_size, video_length, type}, read by OpenInfoJsonAdapter.
 */
@Parcelize
data class VideoInfoModel(
    val title: String?,
    val url: String?,
    val ShowType: String?,
    val VideoSize: String?,
    val Length: String?,
    val Type: String?
) : Parcelable
