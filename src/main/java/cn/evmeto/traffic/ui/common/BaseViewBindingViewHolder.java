/*
 * Base for list rows that keep their generated view binding: the binding's root becomes the row's
 * view, and subclasses fill the row from a Bundle in bind.
 */
package cn.evmeto.traffic.ui.common;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A list row held through its view binding, filled from a Bundle.
 */
public abstract class BaseViewBindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
    public final VB mLayoutBinding;

    public BaseViewBindingViewHolder(@NonNull VB binding) {
        super(binding.getRoot());
        mLayoutBinding = binding;
    }

    public VB getMLayoutBinding() {
        return mLayoutBinding;
    }

    public abstract void bind(Bundle entities);
}
