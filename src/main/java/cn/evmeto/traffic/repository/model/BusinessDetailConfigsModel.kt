package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The report form of one type (or the positive-energy form): the upload area, the static rows
 * (each shown when visible) or the dynamic rows, and the behaviours to choose from.
 */
@Parcelize
data class BusinessDetailConfigsModel(
    val name: String?,
    val introduction: String?,
    @SerializedName("project_id") var projectId: String?,
    var notice: ArrayList<String?>?,
    @SerializedName("upload_ui_configs") var uploadUiConfigs: UploadConfigsModel?,
    @SerializedName("api_must_upload_count") val apiMustUploadCount: Int?,
    @SerializedName("dynamic_items") val dynamicItems: ArrayList<BusinessDetailDynamicItemModel?>?,
    @SerializedName("license_plate_ui_config") val licensePlateUiConfig: BusinessItemConfigsModel?,
    @SerializedName("describe_ui_config") val describeUiConfig: BusinessItemConfigsModel?,
    @SerializedName("location_ui_config") val locationUiConfig: BusinessItemConfigsModel?,
    @SerializedName("upload_time") val uploadTime: BusinessItemConfigsModel?,
    val position: BusinessItemConfigsModel?,
    @SerializedName("select_behavior") val selectBehavior: SelectBehaviorConfigsModel?
) : Parcelable
