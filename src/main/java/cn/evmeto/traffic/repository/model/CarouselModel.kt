package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A carousel: the home banner and the news list's galleries.
 */
@Parcelize
data class CarouselModel(
    val list: ArrayList<GalleryModel>?,
    @SerializedName("title_bar") val titleBar: CarouselTitleBarModel?,
    /** seconds per page, as text */
    val interval: String?
) : Parcelable

/**
 * The image drawn above a carousel, with its size in pixels.
 */
@Parcelize
data class CarouselTitleBarModel(
    @SerializedName("img_width") val imgWidth: Int,
    @SerializedName("img_height") val imgHeight: Int,
    @SerializedName("img_url") val imgUrl: String?
) : Parcelable
