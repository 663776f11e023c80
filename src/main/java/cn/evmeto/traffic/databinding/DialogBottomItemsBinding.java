/*
 * Ties the dialog_bottom_items layout to a cancel text button and a RecyclerView of items under a
 * ConstraintLayout root. inflate builds the tree, and bind checks three ids in turn before
 * constructing. backTopLayout has to be present for bind to succeed, even though the result keeps
 * no reference to it.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Binds the bottom dialog's cancel button and item list, with the ConstraintLayout as root.
 */
public final class DialogBottomItemsBinding implements ViewBinding {
    @NonNull
    public final RecyclerView dialogItemListLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppBaseTextView dialogCancelBtn;

    /**
     * backTopLayout is accepted but not stored. Only the root, the cancel button and the list remain
     * reachable.
     */
    public DialogBottomItemsBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppBaseTextView dialogCancelBtn,
            @NonNull View backTopLayout,
            @NonNull RecyclerView dialogItemListLayout) {
        this.rootLayout = rootLayout;
        this.dialogCancelBtn = dialogCancelBtn;
        this.dialogItemListLayout = dialogItemListLayout;
    }

    @NonNull
    public static DialogBottomItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated on its own and attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomItemsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and attaches by hand, so the value passed to bind is always the
        // inflated root, never parent.
        View root = inflater.inflate(R.layout.dialog_bottom_items, parent, false);
        // A true flag together with a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomItemsBinding bind(@NonNull View root) {
        String missingId;
        missingView:
        {
            // The views are checked in this order, so when several are absent the message names
            // the earliest: dialogCancelBtn, then backTopLayout, then dialogItemListLayout.
            missingId = "dialogCancelBtn";
            AppBaseTextView dialogCancelBtn = root.findViewById(R.id.dialogCancelBtn);
            if (dialogCancelBtn == null) {
                break missingView;
            }

            missingId = "backTopLayout";
            View backTopLayout = root.findViewById(R.id.backTopLayout);
            if (backTopLayout == null) {
                break missingView;
            }

            missingId = "dialogItemListLayout";
            RecyclerView dialogItemListLayout = root.findViewById(R.id.dialogItemListLayout);
            if (dialogItemListLayout == null) {
                break missingView;
            }

            // The root cast throws a ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new DialogBottomItemsBinding(
                    (ConstraintLayout) root, dialogCancelBtn, backTopLayout, dialogItemListLayout);
        }
        // A layout that lacks only dialogItemListLayout yields Missing required view with ID:
        // dialogItemListLayout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
