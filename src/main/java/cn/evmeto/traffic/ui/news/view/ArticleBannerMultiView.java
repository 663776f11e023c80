/*
 * Holder for a multi-page article banner. The constructor inflates the focus or article layout and
 * reads two pixel sizes, a page margin and a reveal width, from dimension resources. It passes
 * both, together with the image item layout, to a new BannerContentHolder, which does the actual
 * binding. onBindData and setOnClickKey forward to that content holder and do nothing while it is
 * null.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

public final class ArticleBannerMultiView extends BaseBannerViewHolder {
    public int pageMargin;
    public int revealWidth;
    @org.jetbrains.annotations.Nullable()
    public BannerContentHolder contentHolder;

    private static View createItemView(ViewGroup parent, boolean isFocusNews) {
        return LayoutInflater.from(parent.getContext())
                .inflate(isFocusNews ? R.layout.item_banner_focus_news : R.layout.item_banner_article, parent, false);
    }

    public ArticleBannerMultiView(ViewGroup parent, boolean isFocusNews) {
        super(createItemView(parent, isFocusNews));
        Context context = itemView.getContext();
        // getDimensionPixelOffset converts the dimension to pixels by truncating the fraction, for
        // example 12.6 px gives 12.
        pageMargin = context.getResources().getDimensionPixelOffset(R.dimen.item_gallery_scale_page_margin);
        revealWidth = context.getResources().getDimensionPixelOffset(R.dimen.item_gallery_scale_reveal_width);
        // The content holder is built after both sizes are read, because the constructor takes
        // them as arguments.
        contentHolder = new BannerContentHolder(itemView, R.layout.item_banner_image_view, 2, pageMargin, revealWidth);
    }


    @org.jetbrains.annotations.Nullable()
    public final BannerContentHolder getContentHolder() {
        return contentHolder;
    }

    @java.lang.Override()
    public void onBindData(@org.jetbrains.annotations.Nullable()
    Bundle data) {
        // The local copy keeps the null check and the call on one reference, even if
        // setContentHolder swaps the field.
        BannerContentHolder contentHolder = this.contentHolder;
        if (contentHolder != null) {
            contentHolder.setData(data);
        }
    }

    @java.lang.Override()
    public void setOnClickKey(@org.jetbrains.annotations.NotNull()
    String onClickKey) {
        BannerContentHolder contentHolder = this.contentHolder;
        if (contentHolder != null) {
            contentHolder.setOnClickKey(onClickKey);
        }
    }

    /**
     * Storing null here turns later onBindData and setOnClickKey calls into no-ops.
     */
    public final void setContentHolder(@org.jetbrains.annotations.Nullable()
    BannerContentHolder contentHolder) {
        this.contentHolder = contentHolder;
    }

}
