/*
 * Holds what article rows share. setData binds the title and open info from the row's Bundle, and
 * the click listener reads that open info at tap time, so one listener set by ensureClick serves
 * every later setData. The companion sizes row pictures from the screen width.
 */
package cn.evmeto.traffic.ui.news.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.utils.AppFontManager
import cn.evmeto.traffic.utils.ContentOpenHelper
import cn.evmeto.traffic.utils.AppUtils

/**
 * What every article row has: the title, and a tap that opens the article's content.
 */
class ArticleContentHolder(private val itemView: View) {
    private val titleView: TextView? = itemView.findViewById(R.id.normalArticleTitle)
    private var openInfo: OpenInfoModel? = null

    fun setData(data: Bundle?) {
        // A null Bundle clears both the open info and the title.
        openInfo = data?.getParcelable("p_article_open_info")
        titleView?.text = data?.getString("p_article_title")
    }

    fun ensureClick() {
        itemView.setOnClickListener {
            // With no open info, the tap does nothing.
            openInfo?.let { ContentOpenHelper.openContent(itemView.context, it) }
        }
    }

    fun ensureUi() {
        titleView?.typeface = AppFontManager.getInstance(itemView.context).boldFont
    }

    companion object {
        /** Width of one of three small pictures side by side. */
        fun getImageWidth(context: Context): Int {
            val res = context.resources
            // The screen width minus both margins and the two gaps, split three ways. For example,
            // 1080 px with 32 px margins and 16 px gaps gives (1080 - 64 - 32) / 3 = 328.
            return (AppUtils.screenWidth(context) - 2 * res.getDimensionPixelOffset(R.dimen.item_article_margin_horizontal)
                    - 2 * res.getDimensionPixelOffset(R.dimen.item_article_pic_spacing)) / 3
        }

        fun getImageHeight(imageWidth: Int): Int = imageWidth * 3 / 4

        /** Width of a picture across the row. */
        fun getBigImageWidth(context: Context): Int =
            AppUtils.screenWidth(context) - 2 * context.resources.getDimensionPixelOffset(R.dimen.item_article_margin_horizontal)

        fun getBigImageHeight(imageWidth: Int): Int = imageWidth * 9 / 16
    }
}
