/*
 * Ties the item_business layout to an icon ImageView and to title and description text views under
 * a ConstraintLayout root. bind checks four ids in order, and the constructor keeps three of them,
 * dropping businessCard after bind has required it. ItemBusinessHeaderBinding calls bind on each
 * of its two embedded items.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemBusinessBinding implements ViewBinding {
    @NonNull
    public final AppBaseTextView describeText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppBaseTextView titleText;

    /**
     * businessCard is accepted but not stored; the remaining views go into fields whose names
     * differ from their ids.
     */
    public ItemBusinessBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View businessCard,
            @NonNull AppBaseTextView describeText,
            @NonNull ImageView iconImage,
            @NonNull AppBaseTextView titleText) {
        this.rootLayout = rootLayout;
        this.describeText = describeText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemBusinessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and attached by hand, so bind always receives the inflated root.
        View root = inflater.inflate(R.layout.item_business, parent, false);
        // A null parent with attachToParent true makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBusinessBinding bind(@NonNull View root) {
        String missingId;
        // Each null lookup breaks to the throw below, with missingId set to that lookup's id.
        missingView:
        {
            missingId = "businessCard";
            View businessCard = root.findViewById(R.id.businessCard);
            if (businessCard == null) {
                break missingView;
            }

            // The reported name is the layout id, not the field name. A missing description view
            // gives Missing required view with ID: businessItemDescribe, even though the field is
            // describeText.
            missingId = "businessItemDescribe";
            AppBaseTextView describeText = root.findViewById(R.id.businessItemDescribe);
            if (describeText == null) {
                break missingView;
            }

            missingId = "businessItemIcon";
            ImageView iconImage = root.findViewById(R.id.businessItemIcon);
            if (iconImage == null) {
                break missingView;
            }

            missingId = "businessItemTitle";
            AppBaseTextView titleText = root.findViewById(R.id.businessItemTitle);
            if (titleText == null) {
                break missingView;
            }

            // Casting root throws a ClassCastException when the item's top view is not a
            // ConstraintLayout; this also holds when the header binds its nested items.
            return new ItemBusinessBinding(
                    (ConstraintLayout) root,
                    businessCard,
                    describeText,
                    iconImage,
                    titleText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
