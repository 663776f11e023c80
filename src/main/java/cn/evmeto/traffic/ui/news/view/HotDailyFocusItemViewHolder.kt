/*
 * View holder for one focus card: a banner image with a shade overlay and a title underneath. The
 * init block runs when the holder is constructed, before any bind. It sizes the banner, the shade
 * and the title from the screen width and applies a bold typeface. setItemValue binds a
 * GalleryModel: it loads the promotion image at that precomputed size, sets the margins from the
 * card's position in the list, and installs a click handler that posts the item's open info to the
 * channel named by onClickKey.
 */
package cn.evmeto.traffic.ui.news.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.repository.model.GalleryModel
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.utils.AppFontManager as SYLATOFontManager
import cn.evmeto.traffic.utils.glide.transformation.TopCenterCropTransformation
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import cn.evmeto.traffic.GlideOptions
import cn.evmeto.traffic.GlideApp

class HotDailyFocusItemViewHolder(
    private val mContext: Context,
    private val mRootView: View
) :
    RecyclerView.ViewHolder(mRootView) {
    private val mBannerImageView: ImageView =
        mRootView.findViewById<ImageView>(R.id.normalArticleBannerImage)
    private val mShadeView: View =
        mRootView.findViewById(R.id.normalArticleBannerImageShade)
    /**
     * Set once in init and reused on every bind, both for the view layout and for the size of the
     * Glide request.
     */
    private var mBannerScaleWidth = 0
    private var mBannerScaleHeight = 0
    private val mDailyTitleView: AppBaseTextView =
        mRootView.findViewById<AppBaseTextView>(R.id.normalArticleBannerTitle)
    private var hotDailyCardModel: GalleryModel? = null
    /**
     * Parameters arrive as height then width, but override takes width then height, so the image
     * is decoded at exactly the banner size.
     */
    private fun loadImage(view: ImageView, imgUrl: String?, overHeight: Int, overWidth: Int) {
        val requestOptions: GlideOptions = GlideOptions()
            .transform(TopCenterCropTransformation())
        GlideApp
            .with(view)
            .load(imgUrl)
            .override(overWidth, overHeight)
            .apply(requestOptions)
            .into(view)
    }

    fun setItemValue(
        context: Context,
        hotDailyCardModel: GalleryModel?,
        onClickKey: String?,
        isStart: Boolean,
        isEnd: Boolean
    ) {
        this.hotDailyCardModel = hotDailyCardModel
        // The model must be non-null here, because the non-null assertion throws on null.
        mRootView.tag = hotDailyCardModel!!.pk
        val imgUrl: String? = this.hotDailyCardModel!!.promotionImg

        loadImage(mBannerImageView, imgUrl, mBannerScaleHeight, mBannerScaleWidth)
        // The listener captures the hotDailyCardModel parameter. It posts only when openInfo
        // exists, and a null onClickKey throws only when the card is clicked.
        mRootView.setOnClickListener {
            val openInfo = hotDailyCardModel!!.openInfoModel
            if (openInfo != null) {
                val bundle = Bundle()
                bundle.putParcelable(
                    "p_article_open_info",
                    openInfo
                )
                bundle.putString(
                    "p_article_item_type",
                    openInfo.type
                )
                ChannelRegistry.getChannel(onClickKey!!).post(bundle)
            }
        }

        // The margins are reassigned on every bind because recycled holders would otherwise keep
        // the edge spacing of the item they showed before.
        val leftMarginFirst: Int =
            mContext.resources.getDimensionPixelOffset(R.dimen.daily_focus_img_margin_left_first)
        val leftMargin: Int =
            mContext.resources.getDimensionPixelOffset(R.dimen.daily_focus_img_margin_left)
        val rightMarginLast: Int =
            mContext.resources.getDimensionPixelOffset(R.dimen.daily_focus_img_margin_left_last)
        val rightMargin: Int =
            mContext.resources.getDimensionPixelOffset(R.dimen.daily_focus_img_margin_right)
        val layoutParams: ViewGroup.MarginLayoutParams =
            mRootView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin =
            if (isStart) leftMarginFirst else leftMargin
        layoutParams.rightMargin =
            if (isEnd) rightMarginLast else rightMargin

        // 设置标题
        mDailyTitleView.text = hotDailyCardModel!!.title
    }

    /**
     * Banner size example: on a 1080-pixel-wide screen the width comes to about 846 and the height
     * to about 846 / 1.7848102 ≈ 474, and toInt truncates both values.
     */
    init {
        val screenWidth = AppUtils.screenWidth(mContext)
        mBannerScaleWidth = (screenWidth * ROOT_VIEW_WIDTH_SCALE).toInt()
        mBannerScaleHeight = (mBannerScaleWidth / ROOT_VIEW_HEIGHT_SCALE).toInt()
        val layoutParams: ViewGroup.MarginLayoutParams =
            mBannerImageView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = mBannerScaleHeight
        layoutParams.width = mBannerScaleWidth
        val shadeViewLayoutParams: ViewGroup.MarginLayoutParams =
            mShadeView.layoutParams as ViewGroup.MarginLayoutParams
        shadeViewLayoutParams.height = mBannerScaleHeight
        shadeViewLayoutParams.width = mBannerScaleWidth
        val titleViewLayoutParams: ViewGroup.MarginLayoutParams =
            mDailyTitleView.layoutParams as ViewGroup.MarginLayoutParams
        // The title spans the same width as the banner so that it lines up with the image.
        titleViewLayoutParams.width = mBannerScaleWidth

        val sylatoFontManager: SYLATOFontManager = SYLATOFontManager.getInstance(mContext)
        mDailyTitleView.typeface = sylatoFontManager.boldFont
    }

    companion object {
        /**
         * The width scale is the fraction of the screen width used by the banner, and the height
         * scale is the divisor that turns that width into the height.
         */
        const val ROOT_VIEW_WIDTH_SCALE = 0.78333336f
        const val ROOT_VIEW_HEIGHT_SCALE = 1.7848102f
    }
}
