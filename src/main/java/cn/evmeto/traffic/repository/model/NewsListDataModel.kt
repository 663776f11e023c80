package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A page of the news list; the first page also carries the carousel.
 */
@Parcelize
data class NewsListDataModel(
    val list: MutableList<NewsDataModel>?,
    @SerializedName("next_url") var nextUrl: String?,
    val carousel: CarouselModel?
) : Parcelable
