/*
 * Holder for an article banner. The constructor inflates the focus or article layout, reads a
 * horizontal margin from dimension resources and passes it as the page margin to a
 * BannerContentHolder on the image item layout. Binding data and click keys go to that content
 * holder and are skipped while it is null.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

public final class ArticleBannerView extends BaseBannerViewHolder {
    public int pageMargin;
    @org.jetbrains.annotations.Nullable()
    public BannerContentHolder contentHolder;

    private static View createItemView(ViewGroup parent, boolean isFocusNews) {
        return LayoutInflater.from(parent.getContext())
                .inflate(isFocusNews ? R.layout.item_banner_focus_news : R.layout.item_banner_article, parent, false);
    }

    public ArticleBannerView(ViewGroup parent, boolean isFocusNews) {
        super(createItemView(parent, isFocusNews));
        // Reading from the parent's resources matches reading from itemView, since the item view
        // was inflated with the parent's context.
        pageMargin = parent.getResources().getDimensionPixelOffset(R.dimen.item_gallery_image_margin_horizontal);
        // The last argument, which ArticleBannerMultiView fills with its reveal width, is 0 here.
        contentHolder = new BannerContentHolder(itemView, R.layout.item_banner_image_view, 2, pageMargin, 0);
    }


    @org.jetbrains.annotations.Nullable()
    public final BannerContentHolder getContentHolder() {
        return contentHolder;
    }

    @java.lang.Override()
    public void onBindData(@org.jetbrains.annotations.Nullable()
    Bundle data) {
        BannerContentHolder contentHolder = this.contentHolder;
        if (contentHolder != null) {
            contentHolder.setData(data);
        }
    }

    public final void setContentHolder(@org.jetbrains.annotations.Nullable()
    BannerContentHolder contentHolder) {
        this.contentHolder = contentHolder;
    }

    @java.lang.Override()
    public void setOnClickKey(@org.jetbrains.annotations.NotNull()
    String key) {
        BannerContentHolder contentHolder = this.contentHolder;
        if (contentHolder != null) {
            contentHolder.setOnClickKey(key);
        }
    }
}
