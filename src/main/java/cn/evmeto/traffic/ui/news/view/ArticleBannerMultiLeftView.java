/*
 * Holder for a carousel banner made of an optional title bar image above a HotDailyFocusView. The
 * constructor inflates the focus or article left layout and finds both views by id. onBindData
 * reads a CarouselModel from the bundle, sizes and loads the title bar, refills the reused images
 * list and works out the turning interval, then hands the list and interval to the banner view.
 * Click keys and starting or stopping the loop go straight to the banner view, and each is skipped
 * when that view was not found.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmeto.traffic.repository.model.CarouselModel;
import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.evmeto.traffic.ui.extensions.BannerHolderExtensionsKt;
import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.utils.AppUtils;

import cn.evmeto.traffic.GlideApp;

import java.util.ArrayList;
import java.util.Collection;

public final class ArticleBannerMultiLeftView extends BaseBannerViewHolder {
    @org.jetbrains.annotations.Nullable()
    public android.content.Context context;
    /**
     * Reused across binds: it is cleared and refilled on each onBindData, and this same list
     * instance is passed to the banner view.
     */
    public final java.util.ArrayList<GalleryModel> images = new ArrayList<>();
    public cn.evmeto.traffic.ui.news.view.HotDailyFocusView mBannerView;
    public android.widget.ImageView titleBarView;
    public int screenWidth;

    private static View createItemView(ViewGroup parent, boolean isFocus) {
        return LayoutInflater.from(parent.getContext())
                .inflate(isFocus ? R.layout.item_banner_focus_news_left : R.layout.item_banner_article_left, parent, false);
    }

    public ArticleBannerMultiLeftView(ViewGroup parent, boolean isFocus) {
        super(createItemView(parent, isFocus));
        Context context = itemView.getContext();
        this.context = context;
        if (context != null) {
            screenWidth = AppUtils.screenWidth(context);
        }
        mBannerView = itemView.findViewById(R.id.normalArticleBannerView);
        titleBarView = itemView.findViewById(R.id.normalArticleBannerTitleBar);
    }

    @java.lang.Override()
    public void onBindData(@org.jetbrains.annotations.Nullable()
    Bundle data) {
        if (data == null) {
            return;
        }
        // A missing bundle or carousel returns early, so the views keep whatever the previous bind
        // showed.
        CarouselModel carousel = data.getParcelable("p_article_gallery");
        if (carousel == null) {
            return;
        }
        ImageView titleBarView = this.titleBarView;
        if (titleBarView != null) {
            if (carousel.getTitleBar() == null) {
                // INVISIBLE rather than GONE keeps the bar's space in the layout.
                titleBarView.setVisibility(View.INVISIBLE);
            } else {
                titleBarView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = titleBarView.getLayoutParams();
                // The height comes from the title image's own width and height through
                // calculateBarHeight, using the view's context.
                layoutParams.height = BannerHolderExtensionsKt.calculateBarHeight(
                        carousel.getTitleBar().getImgWidth(),
                        carousel.getTitleBar().getImgHeight(),
                        titleBarView.getContext());
                CharSequence imgUrl = carousel.getTitleBar().getImgUrl();
                // The Glide load is skipped for a null or empty URL, leaving whatever image the
                // view already holds.
                if (imgUrl != null && imgUrl.length() != 0) {
                    GlideApp.with(titleBarView).load(carousel.getTitleBar().getImgUrl()).into(titleBarView);
                }
            }
        }
        if (!images.isEmpty()) {
            images.clear();
        }
        Collection<GalleryModel> list = carousel.getList();
        if (list != null && !list.isEmpty()) {
            for (GalleryModel model : list) {
                images.add(model);
            }
        }
        // Default turning interval in milliseconds
        int interval = 3000;
        CharSequence intervalText = carousel.getInterval();
        // Interval text is in seconds. Null or empty text disables looping and keeps the 3000
        // default. A positive value such as "5" gives 5 * 1000 = 5000 ms, and zero or negative
        // also disables looping. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (intervalText == null || intervalText.length() == 0) {
            if (mBannerView != null) {
                mBannerView.setCanLoop(false);
            }
        } else if (Integer.parseInt(carousel.getInterval()) > 0) {
            interval = Integer.parseInt(carousel.getInterval()) * 1000;
        } else {
            if (mBannerView != null) {
                mBannerView.setCanLoop(false);
            }
        }
        // This runs even when looping was disabled, so the banner still gets the items together
        // with the 3000 ms default.
        setPager(images, interval);
    }

    private final void setPager(ArrayList<GalleryModel> pics, int interval) {
        if (mBannerView != null) {
            mBannerView.setItemValue(pics, interval);
        }
    }

    @java.lang.Override()
    public void setOnClickKey(@org.jetbrains.annotations.NotNull()
    String onClickKey) {
        if (mBannerView != null) {
            mBannerView.setOnClickKey(onClickKey);
        }
    }

    /**
     * 开始轮播
     */
    public final void startTurning() {
        // Does nothing when normalArticleBannerView was not found in the inflated layout.
        if (mBannerView != null) {
            mBannerView.startLoop();
        }
    }

    /**
     * 停止轮播
     */
    public final void stopTurning() {
        // Same null guard as startTurning.
        if (mBannerView != null) {
            mBannerView.stopLoop();
        }
    }
}
