package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A page of the user's records.
 */
@Parcelize
data class ReportRecordDataModel(
    val list: List<ReportRecordModel>?,
    @SerializedName("next_url") val nextUrl: String?
) : Parcelable
