/*
 * Binds one location row of a detail screen from a Bundle. It reads a receiver id, an optional
 * dynamic config and a location state name, then sets the title, content text or hint, tap handler
 * and arrow visibility for that state. Taps copy the bind Bundle, tag it with a
 * BusinessDetailEvent name and post it to the EventChannel registered under the receiver id. When
 * the receiver id is absent, bind leaves every view as it was.
 */
package cn.evmeto.traffic.ui.business.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.ui.location.LocationState;

import cn.evmeto.traffic.databinding.ItemDetailLocactionBinding;
import cn.evmeto.traffic.event.BusinessDetailEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel;
import cn.evmeto.traffic.ui.common.BaseViewBindingViewHolder;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.utils.AppUtils;

/**
 * The holder may be bound many times. The Locating, Wait and Fail branches each clear the text and
 * replace the hint and listener, so stale content from an earlier state does not carry over.
 */
public final class DetailLocationViewHolder extends BaseViewBindingViewHolder<ItemDetailLocactionBinding> {
    public DetailLocationViewHolder(ViewGroup viewGroup) {
        super(inflateBinding(viewGroup));
    }

    /**
     * attachToRoot is false, so the parent only supplies context and layout params and the view is
     * not added to it here.
     */
    private static ItemDetailLocactionBinding inflateBinding(ViewGroup viewGroup) {
        return ItemDetailLocactionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
    }

    @Override
    public void bind(Bundle bundle) {
        // Every tap posts to the channel named by this id. Returning early means no views are
        // touched, so the row keeps whatever an earlier bind set.
        String string = bundle.getString("s_event_receiver_id_key");
        if (string == null) {
            Log.e("EvmeToApp", "DetailLocationViewHolder receiverId is null !!!!");
            return;
        }
        // The config may be absent. The title and the Wait/Fail hint then fall back to string
        // resources.
        BusinessDetailDynamicItemModel businessDetailDynamicItemModel = bundle.getParcelable("p_item_dynamic_ui_configs_key");
        // Missing names and names that are not LocationState constants both end as Wait. For
        // example, "Locating" maps to Locating, null reaches the check below, and "Moving" makes
        // valueOf throw, which the catch turns into Wait.
        String stateName = bundle.getString("s_location_state_key");
        LocationState locationState = null;
        if (stateName != null) {
            try {
                locationState = LocationState.valueOf(stateName);
            } catch (Exception unused) {
                locationState = LocationState.Wait;
            }
        }
        if (locationState == null) {
            locationState = LocationState.Wait;
        }
        ItemDetailLocactionBinding mLayoutBinding = getMLayoutBinding();
        TextView textView = mLayoutBinding.locationTitle;
        String label;
        // The assignment inside the condition takes the config label only when the config exists
        // and its label is non-null. Otherwise the resource title is used.
        if (businessDetailDynamicItemModel == null || (label = businessDetailDynamicItemModel.getLabel()) == null) {
            label = mLayoutBinding.locationContent.getContext().getResources().getString(R.string.location_title_text);
        }
        textView.setText(label);
        switch (locationState) {
            case Complete:
                // When the describe key is absent, the content keeps whatever text it already had,
                // because nothing is cleared in this branch.
                String locationDescribe = bundle.getString("s_location_describe_key");
                if (locationDescribe != null) {
                    mLayoutBinding.locationContent.setText(locationDescribe);
                }
                final BusinessDetailEvent mediaEvent = BusinessDetailEvent.UserGoLocationMap;
                mLayoutBinding.locationContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The channel is looked up at tap time, so it uses whatever is registered
                        // for the id when the user taps.
                        EventChannel<Object> channel = ChannelRegistry.getChannel(string);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(BusinessDetailEvent.class.getSimpleName(), mediaEvent.name());
                        if (bundle != null) {
                            // The bind entries are copied after the event name is stored, so a
                            // bind key equal to the class's simple name would replace that name.
                            eventBundle.putAll(bundle);
                        }
                        AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessDetailEvent.class.getSimpleName() + " - value: " + mediaEvent.name());
                        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + string + ' ');
                        channel.post(eventBundle);
                    }
                });
                mLayoutBinding.locationLeftArrow.setVisibility(View.VISIBLE);
                return;
            // While locating, the content shows only the loading hint, taps do nothing and the
            // arrow is hidden.
            case Locating:
                mLayoutBinding.locationContent.setText(null);
                mLayoutBinding.locationContent.setHint(R.string.location_loading_tip_text);
                mLayoutBinding.locationContent.setOnClickListener(null);
                mLayoutBinding.locationLeftArrow.setVisibility(View.GONE);
                return;
            // Wait and Fail look the same: a placeholder hint, a tap that asks for the location,
            // and a visible arrow.
            case Wait:
            case Fail:
                String placeholder;
                if (businessDetailDynamicItemModel == null || (placeholder = businessDetailDynamicItemModel.getPlaceholder()) == null) {
                    placeholder = mLayoutBinding.locationContent.getContext().getResources().getString(R.string.location_tip_text);
                }
                // Clearing the text lets the hint show.
                mLayoutBinding.locationContent.setText(null);
                mLayoutBinding.locationContent.setHint(placeholder);
                final BusinessDetailEvent mediaEvent2 = BusinessDetailEvent.UserGetLocation;
                mLayoutBinding.locationContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        EventChannel<Object> channel = ChannelRegistry.getChannel(string);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(BusinessDetailEvent.class.getSimpleName(), mediaEvent2.name());
                        if (bundle != null) {
                            eventBundle.putAll(bundle);
                        }
                        AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessDetailEvent.class.getSimpleName() + " - value: " + mediaEvent2.name());
                        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + string + ' ');
                        channel.post(eventBundle);
                    }
                });
                mLayoutBinding.locationLeftArrow.setVisibility(View.VISIBLE);
                return;
            // Any other state leaves the views as an earlier bind left them.
            default:
                return;
        }
    }
}
