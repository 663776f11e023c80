package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A home grid item from the server: what it shows, what it opens and the stat URLs a click fires.
 */
@Parcelize
data class HomeItemModel(
    val title: String?,
    val describe: String?,
    val icon: String?,
    @SerializedName("open_info") val openInfoModel: OpenInfoModel?,
    @SerializedName("stat_click_urls") val statClickUrls: ArrayList<String>?
) : Parcelable
