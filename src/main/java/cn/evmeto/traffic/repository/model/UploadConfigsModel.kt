package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The upload area of a form: one slot per item of [list].
 */
@Parcelize
data class UploadConfigsModel(
    val title: String?,
    val subtitle: String?,
    val list: ArrayList<BusinessItemConfigsModel?>?,
    @SerializedName("pic_upload_count_at_least") var picUploadCountAtLeast: Int?,
    @SerializedName("video_upload_count_at_least") var videoUploadCountAtLeast: Int?
) : Parcelable
