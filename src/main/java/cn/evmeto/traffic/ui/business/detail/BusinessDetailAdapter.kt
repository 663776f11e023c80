/*
 * Drives the report form's RecyclerView from a list of Bundles. Each Bundle's i_item_type_key
 * selects a holder, and the holder reads its values from that Bundle; the text rows also write the
 * user's edits back into it. The screen changes rows through the notify helpers, which find a row
 * by type or position, edit its Bundle in place and redraw only that row. Events go out by
 * receiver id, so the text, incident, title-notice and submit rows post nothing when
 * s_event_receiver_id_key is absent.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.databinding.ItemDetailIncidentBinding
import cn.evmeto.traffic.databinding.ItemDetailPlateNumberBinding
import cn.evmeto.traffic.databinding.ItemDetailSubmitBinding
import cn.evmeto.traffic.databinding.ItemDetailSummarizeBinding
import cn.evmeto.traffic.databinding.ItemDetailTitleBinding
import cn.evmeto.traffic.databinding.ItemPiaceIncidentBinding
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel
import cn.evmeto.traffic.repository.model.BusinessItemConfigsModel
import cn.evmeto.traffic.ui.common.BaseViewBindingViewHolder
import cn.evmeto.traffic.ui.extensions.postEvent
import cn.evmeto.traffic.ui.extensions.setClickListener
import cn.evmeto.traffic.upload.UploadMediaState
import cn.evmeto.traffic.utils.AppUtils

/**
 * The report form's rows, each a Bundle with its DetailItemType under "i_item_type_key". The rows post
 * their events (BusinessDetailEvent) to the receiver under "s_event_receiver_id_key".
 */
class BusinessDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. The helpers below mutate these Bundles in place, so each Bundle is
     * the live state of its row.
     */
    val mListData: ArrayList<Bundle> = arrayListOf()

    override fun getItemCount(): Int = mListData.size

    /**
     * The stored DetailItemType code doubles as the view type; a row with no type key reads as 0.
     */
    override fun getItemViewType(position: Int): Int = mListData[position].getInt("i_item_type_key")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A code that matches no DetailItemType fails fast with an exception instead of showing a
        // blank row.
        return when (DetailItemType.valueOfItemType(viewType)) {
            DetailItemType.Title -> TitleViewHolder(ItemDetailTitleBinding.inflate(inflater, parent, false))
            DetailItemType.ImageUpload -> DetailImageUploadViewHolder(parent)
            DetailItemType.PlateNumber -> PlateNumberViewHolder(ItemDetailPlateNumberBinding.inflate(inflater, parent, false))
            DetailItemType.Location -> DetailLocationViewHolder(parent)
            DetailItemType.Delinquency -> DelinquencyViewHolder(parent)
            DetailItemType.Summarize -> SummarizeViewHolder(ItemDetailSummarizeBinding.inflate(inflater, parent, false))
            DetailItemType.Incident -> IncidentViewHolder(ItemDetailIncidentBinding.inflate(inflater, parent, false))
            DetailItemType.Place -> PlaceViewHolder(ItemPiaceIncidentBinding.inflate(inflater, parent, false))
            DetailItemType.SelectOption -> DetailSelectedOptionViewHolder(parent)
            DetailItemType.Submit -> SubmitViewHolder(ItemDetailSubmitBinding.inflate(inflater, parent, false))
            null -> throw IllegalArgumentException("unknown detail item type $viewType")
        }
    }

    /**
     * This cast requires every holder type created above to extend BaseViewBindingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewBindingViewHolder<*>).bind(mListData[position])
    }

    /** The position of the first row of [type], or null. */
    fun findItemPosition(type: DetailItemType): Int? =
        mListData.indexOfFirst { it.getInt("i_item_type_key") == type.itemType }.takeIf { it > -1 }

    /**
     * Whether submit may go, and the tip shown by the submit row while it may not.
     */
    fun notifyChangeSubmitItem(isOk: Boolean, tip: String?) {
        // Nothing happens when there is no submit row. A null tip keeps the previous one, so the
        // last tip stays until it is replaced.
        val position = findItemPosition(DetailItemType.Submit) ?: return
        mListData[position].apply {
            putBoolean("b_submit_enable_key", isOk)
            tip?.let { putString("s_submit_toast_msg_key", it) }
        }
        notifyItemChanged(position)
    }

    /**
     * The behaviour row at [position], or null when that row is another.
     */
    fun findSelectBehaviorAdapterPosition(position: Int): Bundle? =
        mListData.getOrNull(position)?.takeIf { it.getInt("i_item_type_key") == DetailItemType.Delinquency.itemType }

    /**
     * Sets the time text shown by the first incident row, if there is one.
     */
    fun notifyChangeCident(cidentDescribe: String) {
        val position = findItemPosition(DetailItemType.Incident) ?: return
        // IncidentViewHolder reads this same key.
        mListData[position].putString("arg_s_time_key", cidentDescribe)
        notifyItemChanged(position)
    }

    /**
     * Only the first Delinquency row is touched; nothing happens if there is none.
     */
    fun notifyChangeDelict(delictDescribe: String) {
        val position = findItemPosition(DetailItemType.Delinquency) ?: return
        mListData[position].putString("s_delinquency_of_incident_key", delictDescribe)
        notifyItemChanged(position)
    }

    /**
     * The position of the upload cell holding [chooseUriPath], or -1.
     */
    fun findUploadItemAdapterPosition(chooseUriPath: String): Int = mListData.indexOfFirst {
        // Only upload rows can match. When two cells hold the same path, the first one wins.
        it.getInt("i_item_type_key") == DetailItemType.ImageUpload.itemType &&
                it.getString("s_upload_media_take_uri_key") == chooseUriPath
    }

    /**
     * Reads the key from whatever row sits at that position; returns null when the position is out
     * of range or the key is unset.
     */
    fun findUploadItemChooseUri(position: Int): String? =
        mListData.getOrNull(position)?.getString("s_upload_media_take_uri_key")

    /**
     * Sets the state of the upload cell at [position]; Wait empties the cell, other states keep its media
     * unless new media is given.
     */
    @JvmOverloads
    fun notifyChangeUploadMediaItemState(
        position: Int,
        state: UploadMediaState,
        takeMediaUriPath: String? = null,
        takeMediaPreviewImagePath: String? = null,
        videoTime: String? = null
    ) {
        AppUtils.log(null, "notifyChangeUploadMediaItemState position:$position state:$state")
        // Out-of-range positions and non-upload rows are ignored.
        val bundle = mListData.getOrNull(position)
            ?.takeIf { it.getInt("i_item_type_key") == DetailItemType.ImageUpload.itemType } ?: return
        // Wait clears the media keys even if a path is passed. Any other state replaces the media
        // only when a non-blank path comes; a new path then also overwrites the preview and video
        // time, clearing them when those arguments are null.
        if (state == UploadMediaState.Wait) {
            bundle.remove("s_upload_media_take_uri_key")
            bundle.remove("s_upload_media_preview_image_uri_key")
            bundle.remove("s_upload_video_time_key")
        } else if (!takeMediaUriPath.isNullOrBlank()) {
            bundle.putString("s_upload_media_take_uri_key", takeMediaUriPath)
            bundle.putString("s_upload_media_preview_image_uri_key", takeMediaPreviewImagePath)
            bundle.putString("s_upload_video_time_key", videoTime)
        }
        // The state is stored as its enum name string.
        bundle.putString("s_upload_media_state_key", state.name)
        notifyItemChanged(position)
    }

    /**
     * Invalid positions are ignored. A removal shifts every later row down by one, so positions
     * saved earlier can point at the wrong row.
     */
    fun notifyRemoveDetailItem(position: Int) {
        mListData.getOrNull(position) ?: return
        mListData.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The upload area's title, subtitle and notice.
     */
    class TitleViewHolder(binding: ItemDetailTitleBinding) : BaseViewBindingViewHolder<ItemDetailTitleBinding>(binding) {
        override fun bind(entities: Bundle) {
            mLayoutBinding.uploadAreaTitle.text = entities.getString("s_upload_area_title_key")
            val subtitle = entities.getString("s_upload_area_subtitle_key")
            mLayoutBinding.uploadAreaSubtitle.text = subtitle
            // A blank subtitle is hidden so it takes no space.
            mLayoutBinding.uploadAreaSubtitle.visibility = if (subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
            // Null entries of the notice list are dropped.
            val notice = entities.getStringArrayList("sa_upload_notice_content_key")?.filterNotNull()
            val receiverId = entities.getString("s_event_receiver_id_key")
            // The notice and its icon show only when there is text and a receiver to post the tap
            // to.
            val noticeVisibility = if (notice.isNullOrEmpty() || receiverId == null) View.GONE else View.VISIBLE
            mLayoutBinding.uploadAreaNotice.visibility = noticeVisibility
            mLayoutBinding.uploadAreaNoticeIcon.visibility = noticeVisibility
            if (!notice.isNullOrEmpty() && receiverId != null) {
                // The dialog text is the notice lines joined by newlines; lines "a" and "b" become
                // "a\nb".
                mLayoutBinding.uploadAreaNotice.setClickListener(receiverId, BusinessDetailEvent.ReportNotice) {
                    Bundle().apply { putString("s_notice_dialog_content_key", notice.joinToString("\n")) }
                }
            }
        }
    }

    /**
     * A text row: shows the text kept in its Bundle under [textKey] and posts [event] with the text on
     * each edit.
     */
    abstract class TextInputViewHolder<VB : androidx.viewbinding.ViewBinding>(
        binding: VB,
        private val event: BusinessDetailEvent,
        private val textKey: String,
        private val extraTextKey: String? = null
    ) : BaseViewBindingViewHolder<VB>(binding) {
        /**
         * The watcher added on the previous bind, kept so it can be removed when the holder is
         * recycled.
         */
        private var mWatcher: TextWatcher? = null

        abstract val editText: EditText

        override fun bind(entities: Bundle) {
            // Removing the old watcher first matters: otherwise setText would fire it and post an
            // edit for the previous row, and watchers would pile up on reuse. The new watcher is
            // added after setText, so filling the field posts nothing.
            mWatcher?.let { editText.removeTextChangedListener(it) }
            editText.setText(entities.getString(textKey))
            // Without a receiver, the text is shown but edits are neither saved nor posted.
            val receiverId = entities.getString("s_event_receiver_id_key") ?: return
            mWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString()?.trim()
                    // The trimmed text goes back into the row's own Bundle, so a rebind after
                    // scrolling restores it.
                    entities.putString(textKey, text)
                    postEvent(receiverId, event, Bundle().apply {
                        // adapterPosition is read when the edit happens, so it follows moves and
                        // removals; it is -1 while the holder is detached.
                        putInt("i_item_position_key", adapterPosition)
                        putParcelable("p_item_dynamic_ui_configs_key", entities.getParcelable<BusinessDetailDynamicItemModel>("p_item_dynamic_ui_configs_key"))
                        putString(textKey, text)
                        // Only rows given a second key, such as the plate row, also send the text
                        // under it.
                        extraTextKey?.let { putString(it, text) }
                    })
                }
            }.also { editText.addTextChangedListener(it) }
        }
    }

    /**
     * The plate field: its text is kept under s_auto_plate_number_key and also sent as
     * arg_s_license_plate_key.
     */
    class PlateNumberViewHolder(binding: ItemDetailPlateNumberBinding) : TextInputViewHolder<ItemDetailPlateNumberBinding>(
        binding, BusinessDetailEvent.UserEditPlate, "s_auto_plate_number_key", "arg_s_license_plate_key"
    ) {
        override val editText: EditText get() = mLayoutBinding.plateNumberContent

        override fun bind(entities: Bundle) {
            // The label and hint come from the dynamic config when present; otherwise the layout's
            // own text stays.
            entities.getParcelable<BusinessDetailDynamicItemModel>("p_item_dynamic_ui_configs_key")?.let {
                mLayoutBinding.plateNumberTitle.text = it.label
                mLayoutBinding.plateNumberContent.hint = it.placeholder
            }
            super.bind(entities)
        }
    }

    /**
     * The description (a dynamic text row too); its edits post UserChooseDelict, which records the text.
     */
    class SummarizeViewHolder(binding: ItemDetailSummarizeBinding) : TextInputViewHolder<ItemDetailSummarizeBinding>(
        binding, BusinessDetailEvent.UserChooseDelict, "arg_s_user_summarize_key"
    ) {
        override val editText: EditText get() = mLayoutBinding.summarizeContent

        override fun bind(entities: Bundle) {
            entities.getParcelable<BusinessDetailDynamicItemModel>("p_item_dynamic_ui_configs_key")?.let {
                mLayoutBinding.summarizeTitle.text = it.label
                mLayoutBinding.summarizeContent.hint = it.placeholder
            }
            // A title in the static row config overrides the dynamic label because it is set
            // afterwards.
            entities.getParcelable<BusinessItemConfigsModel>("p_item_ui_configs_key")?.title?.let {
                mLayoutBinding.summarizeTitle.text = it
            }
            super.bind(entities)
        }
    }

    /**
     * The place row, a plain text row with no config, so its title comes from the layout.
     */
    class PlaceViewHolder(binding: ItemPiaceIncidentBinding) : TextInputViewHolder<ItemPiaceIncidentBinding>(
        binding, BusinessDetailEvent.UserEditPiace, "arg_s_postion_key"
    ) {
        override val editText: EditText get() = mLayoutBinding.piaceContent
    }

    class IncidentViewHolder(binding: ItemDetailIncidentBinding) : BaseViewBindingViewHolder<ItemDetailIncidentBinding>(binding) {
        override fun bind(entities: Bundle) {
            // notifyChangeCident fills this text. A tap posts UserChooseCident with no payload.
            mLayoutBinding.cidentContent.text = entities.getString("arg_s_time_key")
            val receiverId = entities.getString("s_event_receiver_id_key") ?: return
            mLayoutBinding.cidentContent.setClickListener(receiverId, BusinessDetailEvent.UserChooseCident)
        }
    }

    /**
     * The submit button: while the form is not complete it only shows the tip of what is missing.
     */
    class SubmitViewHolder(binding: ItemDetailSubmitBinding) : BaseViewBindingViewHolder<ItemDetailSubmitBinding>(binding) {
        override fun bind(entities: Bundle) {
            // A missing flag means disabled. Activated only changes the look; the button stays
            // tappable.
            val isEnabled = entities.getBoolean("b_submit_enable_key", false)
            mLayoutBinding.submitItem.isActivated = isEnabled
            mLayoutBinding.submitText.setText(
                if (entities.getBoolean("b_positive_energy_flag_key")) R.string.submit else R.string.submit_report_text
            )
            val receiverId = entities.getString("s_event_receiver_id_key") ?: return
            mLayoutBinding.submitItem.setOnClickListener {
                // The flag is read again at tap time from the Bundle, so a notifyChangeSubmitItem
                // after this bind takes effect even before the rebind.
                if (entities.getBoolean("b_submit_enable_key", false)) {
                    postEvent(receiverId, BusinessDetailEvent.UserSubmit, Bundle().apply {
                        putInt("i_item_position_key", adapterPosition)
                    })
                } else {
                    // Shows the last tip stored by notifyChangeSubmitItem.
                    Toast.makeText(it.context, entities.getString("s_submit_toast_msg_key"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
