package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A choice of a select_option row: [selectValue] is sent; [detailApi], when set, is the URL of the
 * form that choosing it brings.
 */
@Parcelize
data class BusinessSelectItemModel(
    @SerializedName("label") val selectLabel: String?,
    @SerializedName("value") val selectValue: String?,
    @SerializedName("detail_api") val detailApi: String?
) : Parcelable
