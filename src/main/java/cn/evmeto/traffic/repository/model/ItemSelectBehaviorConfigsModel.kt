package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A behaviour: sent as the JSON {key, value} in `select_behavior`.
 */
@Parcelize
data class ItemSelectBehaviorConfigsModel(val key: String?, val value: String?) : Parcelable
