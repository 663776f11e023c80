/*
 * Binds one business-type list row from a Bundle: it sets the title, loads or clears the icon with
 * Glide, and wires a click that posts a type-item-click event. The view holder inflates its own
 * layout from the parent. Because bind can run again on a recycled holder, each step resets what
 * an earlier item left behind. The click handler reads the detail and camera configs from the
 * bound Bundle and forwards them on the channel named by the item's event identity.
 */
package cn.evmeto.traffic.ui.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.GlideApp;
import cn.evmeto.traffic.databinding.ItemBusinessTypeBinding;
import cn.evmeto.traffic.event.BusinessItemEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel;
import cn.bdjjzd.traffic.R;

import com.bumptech.glide.load.resource.bitmap.CenterInside;

import cn.evmeto.traffic.utils.AppUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 业务类型列表项
 */
public final class BusinessTypeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Generated binding for item_business_type; its root is the view handed to RecyclerView as
     * itemView.
     */
    @NotNull
    public final ItemBusinessTypeBinding mLayoutBinding;

    /**
     * @param parent 界面父容器
     */
    public BusinessTypeViewHolder(@NotNull ViewGroup parent,
                                  @NotNull ItemBusinessTypeBinding mLayoutBinding) {
        super(mLayoutBinding.getRoot());
        this.mLayoutBinding = mLayoutBinding;
    }

    public BusinessTypeViewHolder(@NotNull ViewGroup parent) {
        // The inflation goes through a static helper because arguments to this(...) cannot use
        // instance members.
        this(parent, inflateBinding(parent));
    }

    @NotNull
    private static ItemBusinessTypeBinding inflateBinding(ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView adds the row to the parent itself while the
        // parent's layout params still apply to the inflated root.
        View itemLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_business_type, parent, false);

        return ItemBusinessTypeBinding.bind(itemLayout);
    }


    public final void bind(@NotNull Bundle entitiesData) {
        TextView title = mLayoutBinding.businessTypeItemTitle;
        String titleStr = entitiesData.getString("s_business_type_item_title_key");
        if (titleStr != null) {
            AppUtils.log(null, "BusinessTypeViewHolder title:" + titleStr);
        }
        // A null title is still passed to setText, which clears the text shown for a previous
        // item.
        title.setText(titleStr);

        String iconUrl = entitiesData.getString("s_business_type_item_icon_key");
        // With no icon URL nothing is loaded, and an earlier item's image is cleared.
        if (iconUrl != null) {
            ImageView itemIcon = mLayoutBinding.businessTypeItemIcon;
            GlideApp.with(itemIcon.getContext())
                    .load(iconUrl)
                    .transform(new CenterInside())
                    .into(mLayoutBinding.businessTypeItemIcon);
        } else {
            GlideApp.with(mLayoutBinding.businessTypeItemIcon.getContext()).clear(mLayoutBinding.businessTypeItemIcon);
        }

        String eventIdentity = entitiesData.getString("s_type_item_event_identity_key");
        // The click listener is set only when an identity is present; a recycled view without one
        // loses the listener from its previous binding.
        mLayoutBinding.getRoot().setOnClickListener(null);
        if (eventIdentity != null) {
            AppUtils.log(null, "BusinessTypeViewHolder setClickListener " + eventIdentity);
            BusinessItemEvent eventType = BusinessItemEvent.BusinessTypeItemClick;
            mLayoutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle eventBundle = new Bundle();
                    // The configs are read from the captured Bundle when the click happens, not at
                    // bind time. An absent key puts null under the event's key rather than
                    // skipping it.
                    BusinessDetailConfigsModel detailConfigsModel = entitiesData.getParcelable("p_business_detail_config_key");
                    eventBundle.putParcelable("p_event_arg_detail_configs_obj_key", detailConfigsModel);
                    eventBundle.putParcelable("p_camera_config_obj_key", entitiesData.getParcelable("p_camera_config_obj_key"));
                    // Post the click event to the receiver UI
                    EventChannel<Object> channel = ChannelRegistry.getChannel(eventIdentity);
                    Bundle postBundle = new Bundle();
                    postBundle.putString(BusinessItemEvent.class.getSimpleName(), eventType.name());
                    // Copied after the type entry, so the posted Bundle holds "BusinessItemEvent"
                    // -> "BusinessTypeItemClick" plus both config parcelables.
                    postBundle.putAll(eventBundle);
                    AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessItemEvent.class.getSimpleName()
                            + " - value: " + eventType.name());
                    AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + eventIdentity + ' ');
                    channel.post(postBundle);
                }
            });
        }
    }
}
