package cn.evmeto.traffic.repository.model

import android.os.Bundle
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A news list item. [itemType] picks the view (txt, empty, 1, 1_b, 3_b, 1_v, gallery, focus_news,
 * column_menu); for gallery and focus_news [title] picks the style ("1" to "4").
 */
@Parcelize
data class NewsDataModel(
    @SerializedName("item_type") val itemType: String?,
    val title: String?,
    @SerializedName("thumbnail_pics") val thumbnailPics: ArrayList<ThumbnailPicModel>?,
    val gallery: CarouselModel?,
    @SerializedName("open_info") val openInfoModel: OpenInfoModel?
) : Parcelable {
    companion object {
        /**
         * The Bundle a news list row carries (see ListAdapterExtensionsKt and ui/news/view).
         */
        fun modelToBundle(model: NewsDataModel): Bundle = Bundle().apply {
            // These keys are the ones the row views read back, so renaming one here leaves that
            // field null there.
            putString("p_article_item_type", model.itemType)
            putString("p_article_title", model.title)
            // A null field is stored as null under its key, so readers must expect null.
            putParcelableArrayList("pal_article_thumbnail_pics_model", model.thumbnailPics)
            putParcelable("p_article_gallery", model.gallery)
            putParcelable("p_article_open_info", model.openInfoModel)
        }

        /**
         * The row shown when the list has nothing.
         */
        fun modelToEmptyBundle(): Bundle = modelToBundle(NewsDataModel("empty", null, null, null, null))
    }
}
