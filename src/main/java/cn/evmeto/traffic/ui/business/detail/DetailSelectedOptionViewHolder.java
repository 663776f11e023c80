/*
 * Binds one selectable-option row from a Bundle. Without a dynamic config the row is hidden; with
 * one it shows the label, the placeholder hint and any selected item's label. When a receiver id
 * is present, a tap posts UserDynamicRecordItemChange to that id's EventChannel. The posted Bundle
 * holds the event name, the holder's adapter position and every bind entry.
 */
package cn.evmeto.traffic.ui.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evmeto.traffic.databinding.ItemDetailSelectOptionsBinding;
import cn.evmeto.traffic.event.BusinessDetailEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel;
import cn.evmeto.traffic.repository.model.BusinessSelectItemModel;
import cn.evmeto.traffic.ui.common.BaseViewBindingViewHolder;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.utils.AppUtils;

public final class DetailSelectedOptionViewHolder extends BaseViewBindingViewHolder<ItemDetailSelectOptionsBinding> {
    public DetailSelectedOptionViewHolder(ViewGroup viewGroup) {
        super(inflateBinding(viewGroup));
    }

    /**
     * attachToRoot is false, so the parent only supplies context and layout params.
     */
    private static ItemDetailSelectOptionsBinding inflateBinding(ViewGroup viewGroup) {
        return ItemDetailSelectOptionsBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
    }

    @Override
    public void bind(final Bundle bundle) {
        ItemDetailSelectOptionsBinding mLayoutBinding = getMLayoutBinding();
        // With no config, everything below is skipped and the row is hidden at the end. Title,
        // content and listener keep their earlier values but are not visible.
        BusinessDetailDynamicItemModel businessDetailDynamicItemModel = bundle.getParcelable("p_item_dynamic_ui_configs_key");
        if (businessDetailDynamicItemModel != null) {
            ConstraintLayout constraintLayout = mLayoutBinding.selectedItem;
            // The row is made visible again on each bind because a previous bind without a config
            // may have hidden it.
            constraintLayout.setVisibility(View.VISIBLE);
            TextView textView = mLayoutBinding.selectedTitle;
            textView.setText(businessDetailDynamicItemModel.getLabel());
            TextView contentView = mLayoutBinding.selectedContent;
            contentView.setHint(businessDetailDynamicItemModel.getPlaceholder());
            AppUtils.log(null, "notifyChangeSelectedOptionsItem sure 2 in");
            // With no selection the text is cleared so the placeholder hint shows, rather than a
            // label left over from an earlier bind.
            BusinessSelectItemModel businessSelectItemModel = bundle.getParcelable("p_selected_item_obj_key");
            if (businessSelectItemModel != null) {
                contentView.setText(businessSelectItemModel.getSelectLabel());
                AppUtils.log(null, "notifyChangeSelectedOptionsItem sure 3 in");
            } else {
                contentView.setText((CharSequence) null);
                AppUtils.log(null, "notifyChangeSelectedOptionsItem sure 3.1 in");
            }
            final String string = bundle.getString("s_event_receiver_id_key");
            // With no receiver id no listener is set, and one from an earlier bind is removed.
            mLayoutBinding.selectedContent.setOnClickListener(null);
            if (string != null) {
                final BusinessDetailEvent mediaEvent = BusinessDetailEvent.UserDynamicRecordItemChange;
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Bundle positionBundle = new Bundle();
                        // The position is read when the user taps, not when the row is bound, so
                        // it follows later moves. It can be -1 when the holder is not attached to
                        // an adapter position.
                        positionBundle.putInt("i_item_position_key", DetailSelectedOptionViewHolder.this.getAdapterPosition());
                        // The bind entries are copied after the position, so a bind key
                        // "i_item_position_key" would replace it.
                        positionBundle.putAll(bundle);
                        EventChannel<Object> channel = ChannelRegistry.getChannel(string);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(BusinessDetailEvent.class.getSimpleName(), mediaEvent.name());
                        // The position and bind entries are copied after the event name, so a key
                        // equal to the class's simple name would overwrite the event name.
                        eventBundle.putAll(positionBundle);
                        AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessDetailEvent.class.getSimpleName() + " - value: " + mediaEvent.name());
                        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + string + ' ');
                        channel.post(eventBundle);
                    }
                });
                return;
            }
            return;
        }
        // Hiding the whole row is the only change made when the config is absent.
        ConstraintLayout constraintLayout2 = mLayoutBinding.selectedItem;
        constraintLayout2.setVisibility(View.GONE);
    }
}
