/*
 * Drives the banner of a gallery row in the news list. The constructor configures the
 * BannerViewPager from the row layout, setData copies the carousel's pages into mPages and
 * restarts the timer, and a tap looks the page up in mPages. mPages is the list handed to the
 * banner, so page positions and click positions share one index. A layout without the banner view
 * leaves mBannerView null, and setData and the turning methods then have no effect.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.zhpan.bannerview.BannerViewPager;

import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.repository.model.CarouselModel;
import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.bdjjzd.traffic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of a gallery row: pages of {@code pageLayout} (ImageResourceViewHolder), turned every
 * {@code interval} seconds of the item's carousel; a tap posts the page's open info on the click
 * key's channel.
 */
public final class BannerContentHolder {
    @Nullable
    public final BannerViewPager<GalleryModel> mBannerView;
    public final List<GalleryModel> mPages = new ArrayList<>();
    public String onClickKey = "";

    @SuppressWarnings("unchecked")
    public BannerContentHolder(View itemView, @LayoutRes int pageLayout, int pageStyle, int pageMargin, int revealWidth) {
        mBannerView = (BannerViewPager<GalleryModel>) itemView.findViewById(R.id.normalArticleBanner);
        if (mBannerView != null) {
            mBannerView.setHolder(new ImageResourceViewHolder(pageLayout))
                    .setPageStyle(pageStyle, pageMargin, revealWidth)
                    .setOnPageClickListener(this::onPageClick);
        }
    }

    private void onPageClick(int position) {
        // Positions outside the pages currently held are ignored.
        if (position < 0 || position >= mPages.size()) {
            return;
        }
        postOpenInfo(onClickKey, mPages.get(position));
    }

    /** A tapped picture tells the list (on [onClickKey]) what it opens, as the article rows do. */
    static void postOpenInfo(String onClickKey, GalleryModel model) {
        // Models without open info post nothing. Otherwise the Bundle carries the open-info key
        // ArticleContentHolder reads, plus the info's type under the item-type key.
        if (model.getOpenInfoModel() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("p_article_open_info", model.getOpenInfoModel());
            bundle.putString("p_article_item_type", model.getOpenInfoModel().getType());
            ChannelRegistry.getChannel(onClickKey).post(bundle);
        }
    }

    public void setData(@Nullable Bundle data) {
        CarouselModel carousel = data != null ? (CarouselModel) data.getParcelable("p_article_gallery") : null;
        // Without a carousel, the previous pages and timer stay as they were.
        if (carousel == null || mBannerView == null) {
            return;
        }
        mPages.clear();
        if (carousel.getList() != null) {
            mPages.addAll(carousel.getList());
        }
        // interval in seconds; none, zero or less turns the banner by hand only
        int seconds = 3;
        try {
            // For example, "5" gives 5000 ms with looping, null or "" gives 0 with no looping, and
            // text that does not parse keeps the 3 s default.
            seconds = carousel.getInterval() == null || carousel.getInterval().isEmpty() ? 0 : Integer.parseInt(carousel.getInterval());
        } catch (NumberFormatException ignored) {
        }
        mBannerView.setCanLoop(seconds > 0).setInterval(seconds * 1000);
        // The timer is stopped around the page swap and started again once the new pages are in.
        mBannerView.stopLoop();
        mBannerView.refreshData(mPages);
        mBannerView.startLoop();
    }

    public void setOnClickKey(String onClickKey) {
        this.onClickKey = onClickKey;
    }

    public void startTurning() {
        if (mBannerView != null) {
            mBannerView.startLoop();
        }
    }

    public void stopTurning() {
        if (mBannerView != null) {
            mBannerView.stopLoop();
        }
    }

    @Nullable
    public RelativeLayout getBannerView() {
        return mBannerView;
    }
}
