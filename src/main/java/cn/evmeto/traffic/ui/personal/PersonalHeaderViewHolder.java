/*
 * Binds a Bundle of profile values to the header row of a RecyclerView list: the avatar is loaded
 * through Glide, then the name, the points text, three visibility toggles and an authorization
 * label are set. Clicks on four views become events posted to the channel that ChannelRegistry
 * returns for the receiver id in the Bundle. Each event Bundle holds one entry: the
 * PersonalItemEvent constant name, keyed by that enum's simple class name. A holder is usually
 * built through the parent-only constructor, which inflates the binding and hands it to the
 * two-argument one.
 */
package cn.evmeto.traffic.ui.personal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.databinding.ItemPersonalHeaderBinding;
import cn.bdjjzd.traffic.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import cn.evmeto.traffic.event.EventChannel;

import cn.evmeto.traffic.utils.AppUtils;

import cn.evmeto.traffic.GlideApp;
import cn.evmeto.traffic.GlideRequest;
import cn.evmeto.traffic.event.ChannelRegistry;

public final class PersonalHeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Fixed at construction; every bind writes into these same views, so any state a bind leaves
     * behind carries over to the next row that reuses this holder.
     */
    public final cn.evmeto.traffic.databinding.ItemPersonalHeaderBinding mLayoutBinding;
    
    /**
     * Boolean keys that are absent read as false, so a Bundle lacking them hides the button, the
     * points area and the empty tip, and shows the unauthorized label.
     */
    public final void bind(android.os.Bundle entitiesData) {
        String userIcon = entitiesData.getString("s_user_icon_key");
        // A null icon skips the load, and an earlier avatar is cleared.
        if (userIcon == null) {
            GlideApp.with(mLayoutBinding.personalAvatarIv.getContext()).clear(mLayoutBinding.personalAvatarIv);
        } else {
            GlideRequest<Drawable> request = GlideApp.with(mLayoutBinding.personalAvatarIv.getContext()).load(userIcon);
            int cornerRadius = mLayoutBinding.personalAvatarIv.getResources().getDimensionPixelSize(R.dimen.report_item_icon_corner_radius);
            // CircleCrop runs before RoundedCorners, and the corner radius is the dimension
            // resource converted to whole pixels.
            request.transform(new CircleCrop(), new RoundedCorners(cornerRadius)).into(mLayoutBinding.personalAvatarIv);
        }
        mLayoutBinding.personalNameTv.setText(entitiesData.getString("s_user_name_key"));
        TextView pointsTv = mLayoutBinding.personalPointsTv;
        pointsTv.setText(pointsTv.getResources().getString(R.string.personal_points_num_text, entitiesData.getString("s_user_points_key")));
        // Each lambda below captures this bind's id, so clicks always go to the receiver from the
        // latest bind.
        String receiverUiIdentity = entitiesData.getString("s_event_receiver_id_key");
        // The listeners are attached only when a receiver id is present. Without one, a recycled
        // holder loses the listeners from its previous bind.
        mLayoutBinding.personalJoinActivityBtn.setOnClickListener(null);
        mLayoutBinding.personalNameTv.setOnClickListener(null);
        mLayoutBinding.personalAvatarIv.setOnClickListener(null);
        mLayoutBinding.personalPointsArea.setOnClickListener(null);
        if (receiverUiIdentity != null) {
            mLayoutBinding.personalJoinActivityBtn.setOnClickListener(v -> postClickEvent(receiverUiIdentity, PersonalItemEvent.ClickActivityBtn));
            mLayoutBinding.personalNameTv.setOnClickListener(v -> postClickEvent(receiverUiIdentity, PersonalItemEvent.ClickNickName));
            mLayoutBinding.personalAvatarIv.setOnClickListener(v -> postClickEvent(receiverUiIdentity, PersonalItemEvent.ClickAvatarBtn));
            mLayoutBinding.personalPointsArea.setOnClickListener(v -> postClickEvent(receiverUiIdentity, PersonalItemEvent.ClickPointBtn));
        }
        // Both branches set a visibility so that a reused holder never keeps the previous row's
        // state; the same holds for the next three blocks.
        if (entitiesData.getBoolean("b_activity_btn_visible_key")) {
            mLayoutBinding.personalJoinActivityBtn.setVisibility(View.VISIBLE);
        } else {
            mLayoutBinding.personalJoinActivityBtn.setVisibility(View.GONE);
        }
        if (entitiesData.getBoolean("b_score_ui_visible_key")) {
            mLayoutBinding.personalPointsArea.setVisibility(View.VISIBLE);
        } else {
            mLayoutBinding.personalPointsArea.setVisibility(View.GONE);
        }
        if (entitiesData.getBoolean("b_record_empty_key")) {
            mLayoutBinding.personalNothingReportTipLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutBinding.personalNothingReportTipLayout.setVisibility(View.GONE);
        }
        TextView authorizedTv = mLayoutBinding.personalNameAuthorizedTv;
        // Text and color change together, so the label always matches its color scheme.
        if (entitiesData.getBoolean("b_is_name_authorized")) {
            authorizedTv.setText(authorizedTv.getContext().getString(R.string.personal_name_authorized));
            authorizedTv.setTextColor(authorizedTv.getContext().getColor(R.color.personal_authorized_text_color));
        } else {
            authorizedTv.setText(authorizedTv.getContext().getString(R.string.personal_name_unauthorized));
            authorizedTv.setTextColor(authorizedTv.getContext().getColor(R.color.personal_unauthorized_text_color));
        }
    }
    
    // Sends the click as an event bundle to the UI registered under receiverUiIdentity.
    private static void postClickEvent(String receiverUiIdentity, Enum<?> eventType) {
        // Because extras is Bundle.EMPTY, putAll below adds nothing. For ClickNickName the posted
        // Bundle maps "PersonalItemEvent" to "ClickNickName".
        Bundle extras = Bundle.EMPTY;
        EventChannel<Object> channel = ChannelRegistry.getChannel(receiverUiIdentity);
        Bundle event = new Bundle();
        event.putString(PersonalItemEvent.class.getSimpleName(), eventType.name());
        event.putAll(extras);
        AppUtils.log(null, "ViewEventExtension -> postEvent key: " + PersonalItemEvent.class.getSimpleName() + " - value: " + eventType.name());
        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverUiIdentity + ' ');
        channel.post(event);
    }
    
    public PersonalHeaderViewHolder(android.view.ViewGroup parent,
    cn.evmeto.traffic.databinding.ItemPersonalHeaderBinding mLayoutBinding) {
        // The binding's root view becomes this holder's itemView.
        super(mLayoutBinding.getRoot());
        this.mLayoutBinding = mLayoutBinding;
    }
    
    public PersonalHeaderViewHolder(android.view.ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // here only supplies the context and layout params.
        this(parent, ItemPersonalHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
