package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The violation behaviours a report can name.
 */
@Parcelize
data class SelectBehaviorConfigsModel(
    @SerializedName("is_visible") val isVisible: Boolean,
    val list: ArrayList<ItemSelectBehaviorConfigsModel>?
) : Parcelable
