package cn.evmeto.traffic.download

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The newest version of the app (`/app/update/`).
 */
@Parcelize
data class UpdateAppDataModel(
    @SerializedName("version_code") val versionCode: Int,
    @SerializedName("version_name") val versionName: String?,
    @SerializedName("download_url") val downloadUrl: String?,
    @SerializedName("is_force") val isForce: Boolean,
    val content: String?
) : Parcelable
