package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.evmeto.traffic.ui.common.AdsorbingDotIndicator;

/**
 * Header for the business list: a banner pager with a dot indicator, and two business cards side
 * by side, each separated by a spacer view.
 */
public final class ItemBusinessHeaderBinding implements ViewBinding {
    @NonNull
    public final ViewPager2 bannerPager;
    @NonNull
    public final AdsorbingDotIndicator dotIndicator;
    /**
     * leftItem and rightItem are nested ItemBusinessBinding instances, so each card has its own
     * icon, title and description fields.
     */
    @NonNull
    public final ItemBusinessBinding leftItem;
    @NonNull
    public final View leftSpacing;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ItemBusinessBinding rightItem;
    @NonNull
    public final View rightSpacing;

    /**
     * All seven arguments are stored. The nested bindings must already be built, for example by
     * calling ItemBusinessBinding.bind on each card's root.
     */
    public ItemBusinessHeaderBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ViewPager2 bannerPager,
            @NonNull View leftSpacing,
            @NonNull View rightSpacing,
            @NonNull AdsorbingDotIndicator dotIndicator,
            @NonNull ItemBusinessBinding leftItem,
            @NonNull ItemBusinessBinding rightItem) {
        this.rootLayout = rootLayout;
        this.bannerPager = bannerPager;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.dotIndicator = dotIndicator;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
