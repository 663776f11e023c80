/*
 * Backs a RecyclerView of image-upload slots, where each item is a Bundle keyed by string
 * constants. Callers find a slot by its chosen image URI or by its position, then push state
 * changes through notifyChangeUploadMediaItemState. That method edits the Bundle in place and asks
 * RecyclerView to rebind the row. Every row is built as a DetailImageUploadViewHolder and bound to
 * the Bundle at its index, so list edits and notify calls must stay in step.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmeto.traffic.upload.UploadMediaState as UploadState
import cn.evmeto.traffic.ui.business.detail.DetailImageUploadViewHolder
import cn.evmeto.traffic.ui.business.detail.DetailItemType

import cn.evmeto.traffic.utils.AppUtils

import java.util.ArrayList

/**
 * 反馈界面内上传图片 RecyclerView Adapter
 * */
class FeedbackUploadImageAdapter(
    private val receiverId:String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with a single ImageUpload slot tagged with the receiver id; the list is public, so
     * callers that change it directly must also send the matching notify call.
     */
    val mListData: ArrayList<Bundle> = arrayListOf<Bundle>().apply {
        add(Bundle().apply {
            putInt("i_item_type_key", DetailItemType.ImageUpload.itemType)
            putBoolean("b_positive_energy_flag_key", true)
            putString("s_event_receiver_id_key", receiverId)
        })
    }

    /**
     * <功能描述> 查找图片URI对应的有效 RV 图片数据并返回其在 RV Adapter 的位置，找不到则返回 -1
     *
     * @param chooseUriPath 图片URI
     * @return 如果找不到有效数据则返回-1，否则返回在 RV Adapter 中的位置
     */
    fun findUploadItemAdapterPosition(chooseUriPath:String):Int {
        // Only ImageUpload-type Bundles whose stored take URI equals the argument match, and the
        // first match wins, so a duplicate URI further down is never reported.
        val findBundle:Bundle? = mListData.firstOrNull { bundle ->
            bundle.getInt("i_item_type_key") == DetailItemType.ImageUpload.itemType &&
                bundle.getString("s_upload_media_take_uri_key") == chooseUriPath
        }
        return findBundle?.run {
            mListData.indexOf(this)
        } ?: run {
            -1
        }
    }

    /**
     * <功能描述> 根据 RV 中的位置查找 RV 图片数据并返回其 图片URI 字段
     *
     * @param position RV Adapter 中的位置
     * @return 如果找不到数据则返回 null，否则返回对应的 图片URI 字段
     */
    fun findUploadItemChooseUri(position:Int):String? {
        // An out-of-range position and a Bundle with no take URI yet both give null.
        return mListData.getOrNull(position)?.getString("s_upload_media_take_uri_key")
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    /**
     * 更新指定位置数据的状态
     * @param position 指定位置
     * @param state 新状态
     * @param takeMediaUriPath 图片URI，为空时不更新图片字段
     * @param takeMediaPreviewImagePath 预览图片URI
     */
    @JvmOverloads
    public fun notifyChangeUploadMediaItemState(
        position:Int,
        state:UploadState,
        takeMediaUriPath:String? = null,
        takeMediaPreviewImagePath:String? = null
    ){
        AppUtils.log(null, "notifyChangeUploadMediaItemState position:$position state:$state")
        kotlin.run {
            mListData.getOrNull(position)
        }?.let { bundle ->
            kotlin.run {
                // A position outside the list, such as 3 when two items exist, or a non-upload
                // Bundle ends the chain here, so nothing is changed or notified.
                if (bundle.getInt("i_item_type_key", -1) == DetailItemType.ImageUpload.itemType) bundle
                else null
            }?.also {
                // Wait resets the slot by clearing both URIs; any other state keeps the old URIs
                // unless a non-blank take URI arrives, and then the preview URI is replaced too,
                // even by null.
                if(state == UploadState.Wait) {
                    it.putString("s_upload_media_take_uri_key", null)
                    it.putString("s_upload_media_preview_image_uri_key", null)
                }else if (!takeMediaUriPath.isNullOrBlank()) {
                    it.putString("s_upload_media_take_uri_key", takeMediaUriPath)
                    it.putString("s_upload_media_preview_image_uri_key", takeMediaPreviewImagePath)
                }
                // The state is stored by enum name and is written for every state.
                it.putString("s_upload_media_state_key", state.name)
            }?.run {
                // The same Bundle is removed and reinserted at its own index, so the list order is
                // unchanged; notifyItemChanged then makes RecyclerView rebind that row with the
                // edited data.
                mListData.removeAt(position)
                mListData.add(position, this)
                notifyItemChanged(position)
            }
        }
    }

    /**
     * <功能描述> 删除指定位置数据
     *
     * @param position 指定位置
     */
    fun notifyRemoveDetailItem(position:Int) {
        // Out-of-range positions are ignored; otherwise notifyItemRemoved lets later rows shift
        // without a full refresh.
        mListData.getOrNull(position)?.run {
            mListData.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DetailImageUploadViewHolder -> {
                // Holders of any other type are left unbound.
                holder.bind(mListData[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets an upload holder whatever its Bundle holds.
        return DetailImageUploadViewHolder(parent)
    }
}
