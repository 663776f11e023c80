package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One report type's form, fetched from the URL an option names.
 */
@Parcelize
data class BusinessSingleDConfigsModel(
    @SerializedName("details_config") val detailsConfig: BusinessDetailConfigsModel?
) : Parcelable
