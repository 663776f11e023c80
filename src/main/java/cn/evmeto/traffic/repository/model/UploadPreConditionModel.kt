package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Where and until when a file may be uploaded (`/api/temporary_token`): POST the file's bytes to
 * [uploadUrl] (it carries a one-time token) with the file's MIME type as Content-Type, within
 * [expiresIn] seconds; the answer is an ApiResponse<MediaModel>.
 */
@Parcelize
data class UploadPreConditionModel(
    @SerializedName("upload_url") val uploadUrl: String?,
    @SerializedName("expires_in") val expiresIn: Int?
) : Parcelable
