/*
 * Holds one text-only settings row for a RecyclerView. The one-argument constructor inflates the
 * row layout into a binding, the two-argument constructor keeps that binding and hands its root
 * view to the base holder, and bind later fills the text from a Bundle.
 */
package cn.evmeto.traffic.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.databinding.ItemSettingsTextBinding;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class SettingsTextViewHolder extends RecyclerView.ViewHolder {
    public final ItemSettingsTextBinding mLayoutBinding;

    public final void bind(Bundle entities) {
        // The Bundle must carry a string resource id under this key, and getInt returns 0 when the
        // key is missing.
        mLayoutBinding.settingsTextItem.setText(entities.getInt("i_item_title_res_id_key"));
    }

    public SettingsTextViewHolder(ViewGroup parent) {
        this(parent, inflateBinding(parent));
    }

    public SettingsTextViewHolder(ViewGroup parent, ItemSettingsTextBinding mLayoutBinding) {
        super(mLayoutBinding.rootView);
        this.mLayoutBinding = mLayoutBinding;
    }

    // Inflates the item layout into the parent when no binding is given
    private static ItemSettingsTextBinding inflateBinding(ViewGroup parent) {
        // Passing false for attach leaves adding the view to the RecyclerView, and parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text, parent, false);
        AppBaseTextView settingsTextItem = view.findViewById(R.id.settingsTextItem);
        if (settingsTextItem == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("settingsTextItem"));
        }
        return new ItemSettingsTextBinding((AppBaseTextView) view, settingsTextItem);
    }
}
