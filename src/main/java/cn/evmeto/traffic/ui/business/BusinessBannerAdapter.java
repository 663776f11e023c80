/*
 * Shows banner items, each a Bundle, as pages with a title and a centre-cropped image, and turns a
 * tap into an event bundle posted to another UI's channel. onCreateViewHolder inflates the page
 * layout and wraps its views in a binding. onBindViewHolder passes the item at a position to
 * HomeBannerViewHolder.bind, which fills the views and sets the click listener. The receiving UI
 * is named by an identity string carried inside each item bundle, and a click looks up that
 * identity's channel in ChannelRegistry.
 */
package cn.evmeto.traffic.ui.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evmeto.traffic.GlideApp;
import cn.evmeto.traffic.databinding.ItemPagerBusinessBinding;
import cn.evmeto.traffic.event.BusinessItemEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.evmeto.traffic.utils.AppUtils;
import cn.bdjjzd.traffic.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;


public final class BusinessBannerAdapter extends cn.evmeto.traffic.ui.business.EndlessLoopAdapter<android.os.Bundle> {

    public BusinessBannerAdapter() {
        super();
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public cn.evmeto.traffic.ui.business.BusinessBannerAdapter.HomeBannerViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself. The root
        // is then cast to ConstraintLayout, so the layout's root must be one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_business, parent, false);
        // Bind the required child views, failing with the missing view's id
        ImageView homeLooperImage = (ImageView) view.findViewById(R.id.homeLooperImage);
        String missingId;
        if (homeLooperImage != null) {
            AppBaseTextView homeLooperTitle = (AppBaseTextView) view.findViewById(R.id.homeLooperTitle);
            if (homeLooperTitle != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                ItemPagerBusinessBinding binding = new ItemPagerBusinessBinding(root, homeLooperImage, homeLooperTitle);
                return new HomeBannerViewHolder(binding);
            }
            missingId = "homeLooperTitle";
        } else {
            missingId = "homeLooperImage";
        }
        // Reached only when one of the two child views is absent; the image is checked before the
        // title, and the message names the first one missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof HomeBannerViewHolder) {
            ((HomeBannerViewHolder) holder).bind(getItem(position));
        }
    }

    public static final class HomeBannerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final cn.evmeto.traffic.databinding.ItemPagerBusinessBinding binding;

        public HomeBannerViewHolder(@org.jetbrains.annotations.NotNull()
        cn.evmeto.traffic.databinding.ItemPagerBusinessBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        public final void bind(@org.jetbrains.annotations.NotNull()
        android.os.Bundle entities) {
            TextView titleView = binding.homeLooperTitle;
            // The keys read here must match those put into each item bundle by whatever code
            // builds the banner list.
            titleView.setText(entities.getString("s_home_banner_title_key"));
            ImageView imageView = binding.homeLooperImage;
            GlideApp.with(imageView.getContext()).load(entities.getString("s_home_banner_img_url_key"))
                    .transform(new CenterCrop()).into(binding.homeLooperImage);
            String receiverUiIdentity = entities.getString("s_item_click_receiver_identity_key");
            // Without a receiver identity this bind leaves the item without a click listener.
            binding.rootView.setOnClickListener(null);
            if (receiverUiIdentity != null) {
                View root = binding.rootView;
                BusinessItemEvent eventType = BusinessItemEvent.BusinessBannerItemClick;
                // On click, post the event type and the item's data to the receiving UI
                root.setOnClickListener(view -> {
                    // The channel is looked up at click time, not at bind time.
                    EventChannel<Object> channel = ChannelRegistry.getChannel(receiverUiIdentity);
                    Bundle eventBundle = new Bundle();
                    // The event type is stored under the enum class's simple name, with the
                    // constant's name as its value. The item's own entries are merged in
                    // afterwards, so an item key equal to that name would overwrite it.
                    eventBundle.putString(BusinessItemEvent.class.getSimpleName(), eventType.name());
                    if (entities != null) {
                        eventBundle.putAll(entities);
                    }
                    AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessItemEvent.class.getSimpleName() + " - value: " + eventType.name());
                    AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverUiIdentity + ' ');
                    channel.post(eventBundle);
                });
            }
        }
    }
}
