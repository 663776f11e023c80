package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A page of report examples.
 */
@Parcelize
data class ReportIntroModel(
    val list: List<ReportIntroItemModel>?,
    @SerializedName("next_url") val nextUrl: String?
) : Parcelable
