/*
 * One carousel page and its nested image object, both Parcelable so they can travel inside a
 * Bundle.
 */
package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One page of a carousel.
 */
@Parcelize
data class GalleryModel(
    val pk: String?,
    @SerializedName("promotion_img") val promotionImg: String?,
    val title: String?,
    @SerializedName("open_info") val openInfoModel: OpenInfoModel?,
    val image: GalleryImageModel?
) : Parcelable

/**
 * The page's JSON image object, holding only its URL.
 */
@Parcelize
data class GalleryImageModel(val url: String?) : Parcelable
