/*
 * Ties the item_business_header layout to a ViewPager2 banner, a dot indicator, two spacer views
 * and two embedded business items. bind resolves six ids in order, then wraps each embedded item
 * with ItemBusinessBinding.bind. The header therefore binds only when both items contain the
 * complete set of views that binding requires.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.evmeto.traffic.ui.common.AdsorbingDotIndicator;
import cn.bdjjzd.traffic.R;

public final class ItemBusinessHeaderBinding implements ViewBinding {
    @NonNull
    public final ViewPager2 businessBanner;
    @NonNull
    public final AdsorbingDotIndicator dotIndicator;
    /**
     * Nested binding built from the view found under leftItem; its own fields reach that item's
     * icon and text views.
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
     * Keeps every view passed in, including both spacer views, whereas ItemBusinessBinding drops
     * businessCard.
     */
    public ItemBusinessHeaderBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ViewPager2 businessBanner,
            @NonNull View leftSpacing,
            @NonNull View rightSpacing,
            @NonNull AdsorbingDotIndicator dotIndicator,
            @NonNull ItemBusinessBinding leftItem,
            @NonNull ItemBusinessBinding rightItem) {
        this.rootLayout = rootLayout;
        this.businessBanner = businessBanner;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.dotIndicator = dotIndicator;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }

    @NonNull
    public static ItemBusinessHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and attached by hand, so bind sees the header root, not parent.
        View root = inflater.inflate(R.layout.item_business_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBusinessHeaderBinding bind(@NonNull View root) {
        String missingId;
        // Six direct lookups; a null one breaks to the throw, which names that id.
        missingView:
        {
            missingId = "businessBanner";
            ViewPager2 businessBanner = root.findViewById(R.id.businessBanner);
            if (businessBanner == null) {
                break missingView;
            }

            missingId = "leftSpacing";
            View leftSpacing = root.findViewById(R.id.leftSpacing);
            if (leftSpacing == null) {
                break missingView;
            }

            missingId = "rightSpacing";
            View rightSpacing = root.findViewById(R.id.rightSpacing);
            if (rightSpacing == null) {
                break missingView;
            }

            missingId = "dotIndicator";
            AdsorbingDotIndicator dotIndicator = root.findViewById(R.id.dotIndicator);
            if (dotIndicator == null) {
                break missingView;
            }

            // leftItem and rightItem are only checked for presence here; their inner views are
            // validated later by ItemBusinessBinding.bind.
            missingId = "leftItem";
            View leftItem = root.findViewById(R.id.leftItem);
            if (leftItem == null) {
                break missingView;
            }

            missingId = "rightItem";
            View rightItem = root.findViewById(R.id.rightItem);
            if (rightItem == null) {
                break missingView;
            }

            // Both nested binds run after all six outer lookups, left before right because Java
            // evaluates arguments in order. If an embedded item lacks, for instance,
            // businessItemTitle, the exception comes from the nested bind and names
            // businessItemTitle, not leftItem or rightItem.
            return new ItemBusinessHeaderBinding((ConstraintLayout) root, businessBanner, leftSpacing,
                    rightSpacing, dotIndicator, ItemBusinessBinding.bind(leftItem), ItemBusinessBinding.bind(rightItem));
        }
        // A header missing only dotIndicator gives Missing required view with ID: dotIndicator.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
