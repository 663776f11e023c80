package cn.evmeto.traffic.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.databinding.ItemSettingsBtnBinding;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.event.EventChannel;



import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.ViewEventType;
import cn.evmeto.traffic.utils.AppUtils;

/**
 * Row holder for a single settings button. The root view comes from the binding's rootView, so
 * the binding must exist before the superclass constructor runs.
 */
public final class SettingsBtnViewHolder extends RecyclerView.ViewHolder {
    public final ItemSettingsBtnBinding mLayoutBinding;

    public SettingsBtnViewHolder(ViewGroup viewGroup, ItemSettingsBtnBinding itemSettingsBtnBinding) {
        super(itemSettingsBtnBinding.rootView);
        this.mLayoutBinding = itemSettingsBtnBinding;
    }

    // No binding is passed, so one is inflated from the parent.
    public SettingsBtnViewHolder(ViewGroup viewGroup) {
        this(viewGroup, createBinding(viewGroup));
    }

    private static final ItemSettingsBtnBinding createBinding(ViewGroup viewGroup) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_btn, viewGroup, false);
        AppBaseTextView settingsBtnItem = root.findViewById(R.id.settingsBtnItem);
        if (settingsBtnItem != null) {
            return new ItemSettingsBtnBinding((AppBaseTextView) root, settingsBtnItem);
        }
        throw new NullPointerException("Missing required view with ID: ".concat("settingsBtnItem"));
    }

    /**
     * Adds a click listener only when the bundle names an event receiver. A recycled holder bound
     * with no receiver id loses the listener it had before.
     */
    public final void bind(Bundle bundle) {
        View view = this.mLayoutBinding.rootView;
        String receiverId = bundle.getString("s_event_receiver_id_key");
        view.setOnClickListener(null);
        if (receiverId != null) {
            ViewEventType viewEventType = ViewEventType.ClickItem;
            // The channel is looked up on each click, not once at bind time, so whatever channel
            // is registered under receiverId at click time is used.
            view.setOnClickListener(clicked -> {
                EventChannel<Object> channel = ChannelRegistry.getChannel(receiverId);
                Bundle eventBundle = new Bundle();
                eventBundle.putString(ViewEventType.class.getSimpleName(), viewEventType.name());
                if (bundle != null) {
                    // The row's bundle is copied in after the event type entry. If the bundle has
                    // a key with the same name, it overwrites the ClickItem value.
                    eventBundle.putAll(bundle);
                }
                AppUtils.log(null, "ViewEventExtension -> postEvent key: " + ViewEventType.class.getSimpleName() + " - value: " + viewEventType.name());
                AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverId + ' ');
                channel.post(eventBundle);
            });
        }
        // getInt returns 0 when the key is missing, and 0 is not a valid resource id, so the
        // caller must always supply a title resource.
        this.mLayoutBinding.settingsBtnItem.setText(bundle.getInt("i_item_title_res_id_key"));
    }
}
