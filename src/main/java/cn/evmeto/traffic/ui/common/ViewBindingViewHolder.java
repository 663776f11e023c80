package cn.evmeto.traffic.ui.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A list row held through its view binding, filled from an item of type T.
 */
public abstract class ViewBindingViewHolder<VB extends ViewBinding, T> extends RecyclerView.ViewHolder {
    public final VB mLayoutBinding;

    public ViewBindingViewHolder(@NonNull VB binding) {
        // The binding's root becomes itemView. Subclasses fill it in bind from an item of type T.
        super(binding.getRoot());
        mLayoutBinding = binding;
    }

    public abstract void bind(T entities);
}
