/*
 * Recycler item holder for a banner whose image fills the item width. The constructor inflates one
 * of two item layouts, chosen by the focus-news flag. It wraps that view in a BannerContentHolder
 * built on the full-width image layout and clears the top margin of the holder's banner container.
 * Binding data and click keys are then forwarded to the content holder, so both calls do nothing
 * once setContentHolder has stored null.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

public final class ArticleBannerFullView extends BaseBannerViewHolder {
    @org.jetbrains.annotations.Nullable()
    public BannerContentHolder contentHolder;

    /**
     * Inflating with attachToRoot false lets RecyclerView attach the item itself, while passing
     * parent still resolves the root's layout params against it.
     */
    private static View createItemView(ViewGroup parent, boolean isFocusNews) {
        return LayoutInflater.from(parent.getContext())
                .inflate(isFocusNews ? R.layout.item_banner_focus_news : R.layout.item_banner_article, parent, false);
    }

    public ArticleBannerFullView(ViewGroup parent, boolean isFocusNews) {
        super(createItemView(parent, isFocusNews));
        BannerContentHolder holder = new BannerContentHolder(itemView, R.layout.item_banner_image_full_view, 0, 0, 0);
        contentHolder = holder;
        RelativeLayout bannerView = holder.getBannerView();
        if (bannerView != null) {
            // The cast assumes the banner container's parent supplies MarginLayoutParams; any
            // other params type throws ClassCastException here.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
            if (layoutParams != null) {
                Context context = bannerView.getContext();
                context.getResources().getDimensionPixelOffset(R.dimen.item_gallery_image_margin_top);
                // The full-width banner sits flush with the top of the item
                layoutParams.topMargin = 0;
            }
        }
    }


    @org.jetbrains.annotations.Nullable()
    public final BannerContentHolder getContentHolder() {
        return contentHolder;
    }

    @java.lang.Override()
    public void onBindData(@org.jetbrains.annotations.Nullable()
    Bundle data) {
        // Reading the field into a local means the null check and the call use the same reference,
        // even if setContentHolder swaps it.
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

    public final void setContentHolder(@org.jetbrains.annotations.Nullable()
    BannerContentHolder contentHolder) {
        this.contentHolder = contentHolder;
    }

}
