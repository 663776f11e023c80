/*
 * One report example in a ReportIntroModel page, with the open_info its tap uses.
 */
package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportIntroItemModel(
    val id: String?,
    val name: String?,
    val icon: String?,
    @SerializedName("open_info") val openInfoModel: OpenInfoModel?
) : Parcelable
