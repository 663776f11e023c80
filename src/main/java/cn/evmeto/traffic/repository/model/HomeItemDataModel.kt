package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The home grid's items that the server adds to the built-in ones.
 */
@Parcelize
data class HomeItemDataModel(val list: List<HomeItemModel>?) : Parcelable
