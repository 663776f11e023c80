package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A row of a dynamic form: its value goes to the submit under [apiParamsKey].
 */
@Parcelize
data class BusinessDetailDynamicItemModel(
    @SerializedName("api_params_key") val apiParamsKey: String?,
    @SerializedName("item_type") val itemType: String?,
    @SerializedName("is_required") val isRequired: Boolean,
    val label: String?,
    val placeholder: String?,
    /** the choices of a select_option row */
    val options: ArrayList<BusinessSelectItemModel>?,
    /** location row: metres the point may move, and the tip past that */
    val distance: String?,
    val toast: String?
) : Parcelable {
    /**
     * Derived from itemType on every read and not parcelled, so it is rebuilt after unparcelling.
     */
    @IgnoredOnParcel
    @get:JvmName("getBDItemType")
    val bdItemType: BDItemType
        get() = BDItemType.Companion().valueOfApiType(itemType)

    /**
     * The location row's limits in the static location row's form (the map picker takes that).
     */
    fun toOldLocationConfigsModel(): BusinessItemConfigsModel? =
        if (bdItemType == BDItemType.Location) {
            // Only label, distance and toast are carried over. Any row type other than Location
            // gives null.
            BusinessItemConfigsModel(null, label, null, distance, toast, true)
        } else {
            null
        }
}
