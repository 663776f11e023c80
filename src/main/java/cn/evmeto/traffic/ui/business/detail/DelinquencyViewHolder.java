/*
 * Binds the delinquency row of a business detail list. When the Bundle names an event receiver,
 * tapping the text posts a UserEditDelict event carrying the row's adapter position to that
 * receiver's channel, and the text is filled from the Bundle. Without a receiver id, only an error
 * is logged.
 */
package cn.evmeto.traffic.ui.business.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmeto.traffic.databinding.ItemDetailDelictBinding;
import cn.evmeto.traffic.event.BusinessDetailEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.repository.model.SelectBehaviorConfigsModel;
import cn.evmeto.traffic.ui.common.BaseViewBindingViewHolder;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.utils.AppUtils;

import org.jetbrains.annotations.NotNull;

public final class DelinquencyViewHolder extends BaseViewBindingViewHolder<ItemDetailDelictBinding> {

    public DelinquencyViewHolder(@NotNull ViewGroup parent) {
        // The binding is inflated from the parent's context with attachToRoot false, which leaves
        // attaching the row to RecyclerView.
        super(inflateBinding(parent));
    }

    @NotNull
    private static ItemDetailDelictBinding inflateBinding(@NotNull ViewGroup parent) {
        View rootLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_delict, parent, false);

        return ItemDetailDelictBinding.bind(rootLayout);
    }

    @Override
    public void bind(@NotNull Bundle entities) {
        String receiverId = entities.getString("s_event_receiver_id_key");
        if (receiverId != null) {
            SelectBehaviorConfigsModel configsModel =
                    entities.getParcelable("p_item_ui_configs_key");

            TextView label = getMLayoutBinding().delictContent;
            BusinessDetailEvent eventType = BusinessDetailEvent.UserEditDelict;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle argsEntities = new Bundle();
                    // The position is read at click time, not bind time, so it follows moves in
                    // the list. It is RecyclerView.NO_POSITION (-1) if the holder has no current
                    // adapter position.
                    argsEntities.putInt("i_item_position_key", getAdapterPosition());
                    // Post the click event to the receiver UI
                    EventChannel<Object> channel = ChannelRegistry.getChannel(receiverId);
                    Bundle postBundle = new Bundle();
                    postBundle.putString(BusinessDetailEvent.class.getSimpleName(), eventType.name());
                    // The posted Bundle holds "BusinessDetailEvent" -> "UserEditDelict" and
                    // "i_item_position_key" -> the position, for example 3 for the fourth row.
                    postBundle.putAll(argsEntities);
                    AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessDetailEvent.class.getSimpleName()
                            + " - value: " + eventType.name());
                    AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverId + ' ');
                    channel.post(postBundle);
                }
            });

            String delinquencyText = entities.getString("s_delinquency_of_incident_key");
            // When the text key is absent, setText is skipped, so the label keeps its current
            // text.
            if (delinquencyText != null) {
                label.setText(delinquencyText);
            }
        } else {
            Log.e("EvmeToApp", "DetailSubmitViewHolder receiverId is null !!!!");
        }

    }

}
