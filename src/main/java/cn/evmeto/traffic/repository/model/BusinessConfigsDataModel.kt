/*
 * Gson models for the list of report types. Each entry has a name, an icon, its form's detail
 * config and its camera config, and any field may be null.
 */
package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The report types (`/api/project_list`).
 */
@Parcelize
data class BusinessConfigsDataModel(val list: List<BusinessConfigsItemModel>?) : Parcelable

@Parcelize
data class BusinessConfigsItemModel(
    val name: String?,
    val icon: String?,
    @SerializedName("details_config") val detailsConfig: BusinessDetailConfigsModel?,
    @SerializedName("camera_config") val cameraConfig: CameraConfigModel?
) : Parcelable
