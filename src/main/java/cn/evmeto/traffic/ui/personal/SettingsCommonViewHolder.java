/*
 * Builds and fills one row of a settings list from a Bundle. A holder gets a ready binding, or
 * inflates item_settings_common into the parent, where createBinding checks that all six child
 * views exist. bind reads the title resource, description, icon URL and item id from the bundle
 * and sets whichever are present, then lets the item id decide which child views show. If the
 * bundle carries an event receiver id, tapping the row posts a ClickItem event, carrying the bound
 * bundle, to the channel registered under that id.
 */
package cn.evmeto.traffic.ui.personal;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.databinding.ItemSettingsCommonBinding;
import cn.evmeto.traffic.download.UpdateAppHelper;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.event.EventChannel;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;


import kotlin.text.StringsKt;

import cn.evmeto.traffic.GlideApp;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.ViewEventType;
import cn.evmeto.traffic.utils.AppUtils;

/**
 * Row holder for the common settings item. Since bind writes only the values present in each new
 * bundle, a recycled holder keeps any title, text, image or visibility that the new bundle does
 * not replace.
 */
public final class SettingsCommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the six child views found by createBinding; its root is the itemView handed to the
     * superclass.
     */
    public final ItemSettingsCommonBinding mLayoutBinding;

    /**
     * The binding's root becomes the itemView, so the binding has to be complete before the
     * superclass constructor runs.
     */
    public SettingsCommonViewHolder(ViewGroup viewGroup, ItemSettingsCommonBinding itemSettingsCommonBinding) {
        super(itemSettingsCommonBinding.root);
        this.mLayoutBinding = itemSettingsCommonBinding;
    }

    // No binding is passed, so one is inflated from the parent.
    public SettingsCommonViewHolder(ViewGroup viewGroup) {
        // createBinding is static so it can run inside this(...) before the object exists.
        this(viewGroup, createBinding(viewGroup));
    }

    private static final ItemSettingsCommonBinding createBinding(ViewGroup viewGroup) {
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView adds
        // the view itself.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_common, viewGroup, false);
        // missingId is set just before each lookup, so the exception names the first view that is
        // absent. For example, if settingsDivider is not found, the message ends with
        // "settingsDivider".
        String missingId = "settingNewsFlag";
        ImageView newsFlag = root.findViewById(R.id.settingNewsFlag);
        if (newsFlag != null) {
            missingId = "settingsDivider";
            View divider = root.findViewById(R.id.settingsDivider);
            if (divider != null) {
                missingId = "settingsItemCircleIcon";
                ImageView circleIcon = root.findViewById(R.id.settingsItemCircleIcon);
                if (circleIcon != null) {
                    missingId = "settingsItemDescribeTv";
                    AppBaseTextView describeTv = root.findViewById(R.id.settingsItemDescribeTv);
                    if (describeTv != null) {
                        missingId = "settingsItemRightArrow";
                        ImageView rightArrow = root.findViewById(R.id.settingsItemRightArrow);
                        if (rightArrow != null) {
                            missingId = "settingsItemTitleTv";
                            AppBaseTextView titleTv = root.findViewById(R.id.settingsItemTitleTv);
                            if (titleTv != null) {
                                // The inflated root is cast to ConstraintLayout, so the layout's
                                // top element must be one or a ClassCastException follows.
                                return new ItemSettingsCommonBinding((ConstraintLayout) root, newsFlag, divider, circleIcon, describeTv, rightArrow, titleTv);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void bind(Bundle bundle) {
        ItemSettingsCommonBinding itemSettingsCommonBinding = this.mLayoutBinding;
        ViewGroup root = itemSettingsCommonBinding.root;
        String receiverId = bundle.getString("s_event_receiver_id_key");
        // Without a receiver id no listener is set here, and any listener already on the root is
        // left as it was.
        if (receiverId != null) {
            ViewEventType viewEventType = ViewEventType.ClickItem;
            root.setOnClickListener(clicked -> {
                // The channel is looked up when the row is tapped, not when it is bound, so it is
                // whatever channel is registered under receiverId at that moment.
                EventChannel<Object> channel = ChannelRegistry.getChannel(receiverId);
                Bundle eventBundle = new Bundle();
                eventBundle.putString(ViewEventType.class.getSimpleName(), viewEventType.name());
                if (bundle != null) {
                    // The event type is put first and the bound bundle is copied over it. A
                    // bound-bundle entry under the key "ViewEventType" would therefore replace
                    // ClickItem.
                    eventBundle.putAll(bundle);
                }
                AppUtils.log(null, "ViewEventExtension -> postEvent key: " + ViewEventType.class.getSimpleName() + " - value: " + viewEventType.name());
                AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverId + ' ');
                channel.post(eventBundle);
            });
        }
        // A missing title key yields -1, which becomes null and leaves the title text unchanged.
        // Any other value, including 0, is passed to setText as it is.
        Integer titleResId = Integer.valueOf(bundle.getInt("i_item_title_res_id_key", -1));
        Integer itemId = null;
        if (titleResId.intValue() == -1) {
            titleResId = null;
        }
        if (titleResId != null) {
            itemSettingsCommonBinding.titleTv.setText(titleResId.intValue());
        }
        // A blank description counts as no description.
        String describe = bundle.getString("s_item_describe_key");
        // When describe ends up null, the old text stays. This null is also what the birthday and
        // sex case checks later, so a value such as "  " leads to the second colour.
        if (describe != null) {
            if (StringsKt.isBlank(describe)) {
                describe = null;
            }
            if (describe != null) {
                itemSettingsCommonBinding.describeTv.setText(describe);
            }
        }
        String iconUrl = bundle.getString("s_item_icon_url_key");
        if (iconUrl != null) {
            // Glide loads the URL into circleIcon with a circular crop. Visibility is decided by
            // the switch below, and among its cases only the avatar one shows the icon.
            GlideApp.with(itemSettingsCommonBinding.circleIcon.getContext()).load(iconUrl).transform(new CircleCrop()).into(itemSettingsCommonBinding.circleIcon);
        }
        // Used only to resolve the description colours in the switch.
        Resources resources = root.getResources();
        // As with the title, -1 means no item id. With -1, or an id that matches no case, every
        // visibility stays as the layout or an earlier bind left it.
        Integer itemIdValue = Integer.valueOf(bundle.getInt("i_item_id_key", -1));
        if (itemIdValue.intValue() != -1) {
            itemId = itemIdValue;
        }
        if (itemId != null) {
            int id = itemId.intValue();
            // Every case sets all six child views, so each branch fully overrides whatever earlier
            // binds set.
            switch (id) {
                // Account and feedback rows show a title, divider and arrow, with no description
                // or icon.
                case R.string.settings_account_text:
                case R.string.settings_feedback_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.GONE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.VISIBLE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    return;
                }
                // Avatar rows show the round icon where other rows show a description.
                case R.string.settings_avatar_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.GONE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.VISIBLE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.VISIBLE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    return;
                }
                // Birthday and sex rows show the description with an arrow. Its colour depends on
                // whether a value was supplied.
                case R.string.settings_birthday_text:
                case R.string.settings_sex_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.VISIBLE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.VISIBLE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    // Absent, blank or empty text gets colour 2, and real text gets colour 1. For
                    // example, an unset birthday gives null here and colour 2; "1990-01-01" gives
                    // colour 1.
                    if (describe == null || describe.length() == 0) {
                        itemSettingsCommonBinding.describeTv.setTextColor(ResourcesCompat.getColor(resources, R.color.settings_describe_color2, null));
                        return;
                    } else {
                        itemSettingsCommonBinding.describeTv.setTextColor(ResourcesCompat.getColor(resources, R.color.settings_describe_color1, null));
                        return;
                    }
                }
                // Cache rows show the description but no arrow. The text colour is not set here,
                // so it keeps whatever an earlier bind gave it.
                case R.string.settings_cache_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.VISIBLE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.GONE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    return;
                }
                // Nickname rows always use colour 1, even when the description is absent.
                case R.string.settings_nickname_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.VISIBLE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.VISIBLE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    itemSettingsCommonBinding.describeTv.setTextColor(ResourcesCompat.getColor(resources, R.color.settings_describe_color1, null));
                    return;
                }
                // Phone number rows show the description in colour 1 with no arrow.
                case R.string.settings_phone_number_text: {
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.VISIBLE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.GONE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(View.GONE);
                    itemSettingsCommonBinding.describeTv.setTextColor(ResourcesCompat.getColor(resources, R.color.settings_describe_color1, null));
                    return;
                }
                case R.string.settings_version_text: {
                    // The update flag shows if either the shared UpdateAppHelper.hasNewVersion or
                    // the bundle's flag is true. The bundle flag defaults to false when its key is
                    // absent. For example, a shared false and a bundle true give a visible flag.
                    boolean showNewsFlag = UpdateAppHelper.hasNewVersion || bundle.getBoolean("b_has_new_version_key");
                    TextView titleTv = itemSettingsCommonBinding.titleTv;
                    titleTv.setVisibility(View.VISIBLE);
                    TextView describeTv = itemSettingsCommonBinding.describeTv;
                    describeTv.setVisibility(View.VISIBLE);
                    View divider = itemSettingsCommonBinding.divider;
                    divider.setVisibility(View.VISIBLE);
                    ImageView circleIcon = itemSettingsCommonBinding.circleIcon;
                    circleIcon.setVisibility(View.GONE);
                    ImageView rightArrow = itemSettingsCommonBinding.rightArrow;
                    rightArrow.setVisibility(View.GONE);
                    ImageView newsFlag = itemSettingsCommonBinding.newsFlag;
                    newsFlag.setVisibility(showNewsFlag ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }
    }
}
