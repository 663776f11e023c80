package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Binds the bottom dialog's title and item list, with the ConstraintLayout as root.
 */
public final class DialogBottomItemsBinding implements ViewBinding {
    @NonNull
    public final RecyclerView itemsList;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppBaseTextView titleText;

    /**
     * backTopLayout is accepted but not stored. Only the root, the title and the list remain
     * reachable.
     */
    public DialogBottomItemsBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppBaseTextView titleText,
            @NonNull View backTopLayout,
            @NonNull RecyclerView itemsList) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.itemsList = itemsList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
