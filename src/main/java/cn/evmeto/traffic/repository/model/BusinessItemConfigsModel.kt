package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The config of one form row: an upload slot ([type] the accepted MIME types, [url] the sample
 * image), a static row, or the location row ([distance] in metres the user may move the point,
 * [toast] shown past it).
 */
@Parcelize
data class BusinessItemConfigsModel(
    val type: String?,
    val title: String?,
    val url: String?,
    val distance: String?,
    val toast: String?,
    @SerializedName("is_visible") val isVisible: Boolean
) : Parcelable
