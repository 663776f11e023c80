/*
 * Builds a row of column entries for the news list, with one inflated icon-and-title view for each
 * gallery model in the item's carousel. Each bind rebuilds the row from scratch. Each entry's tap
 * goes through BannerContentHolder.postOpenInfo, so the list gets the same Bundle it gets from a
 * banner page.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmeto.traffic.GlideApp;
import cn.evmeto.traffic.repository.model.CarouselModel;
import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

/**
 * 新闻列表中的栏目菜单: a row of columns (icon and name) from the item's gallery; a tap posts the
 * column's open info on the click key's channel, as the banners do.
 */
public final class ArticleColumnMenuView extends BaseBannerViewHolder {
    public final LinearLayout menuContainer;
    public String onClickKey = "";

    public ArticleColumnMenuView(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_menu_article, parent, false));
        menuContainer = itemView.findViewById(R.id.columnMenuContainer);
    }

    @java.lang.Override()
    public void onBindData(Bundle data) {
        // A recycled row still holds the previous item's entries, so they are removed before any
        // early return. An item without a carousel or list leaves the row empty.
        menuContainer.removeAllViews();
        CarouselModel carousel = data != null ? (CarouselModel) data.getParcelable("p_article_gallery") : null;
        if (carousel == null || carousel.getList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (GalleryModel model : carousel.getList()) {
            // Inflated without attaching, so the container's layout params apply, then added by
            // hand below.
            View menu = inflater.inflate(R.layout.item_column_menu_image_view, menuContainer, false);
            ImageView image = menu.findViewById(R.id.columnMenuImage);
            GlideApp.with(image).load(model.getPromotionImg())
                    .placeholder(R.drawable.bg_image_loader_placeholder).into(image);
            ((TextView) menu.findViewById(R.id.columnMenuTitle)).setText(model.getTitle());
            // The lambda reads the onClickKey field when tapped, not when bound, so a key set
            // later still applies.
            menu.setOnClickListener(v -> BannerContentHolder.postOpenInfo(onClickKey, model));
            menuContainer.addView(menu);
        }
    }

    @java.lang.Override()
    public void setOnClickKey(String onClickKey) {
        this.onClickKey = onClickKey;
    }
}
