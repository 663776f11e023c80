/*
 * Renders one media-upload slot of a business detail list from a Bundle of values keyed by string.
 * bind reads a layout flag, an upload state, the item config, a preview URL and a video duration,
 * then sets the mask's aspect ratio, the preview image, the title and which overlay views show for
 * the current state. Taps on the mask and the close button are sent through setClickListener under
 * the Bundle's receiver id, each with a Bundle that carries adapterPosition so the receiver can
 * tell which item was tapped. None of this happens when the receiver id is missing.
 */
package cn.evmeto.traffic.ui.business.detail

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import cn.evmeto.traffic.GlideApp
import cn.evmeto.traffic.databinding.ItemDetailImageBinding
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.repository.model.BusinessItemConfigsModel
import cn.evmeto.traffic.ui.common.BaseViewBindingViewHolder
import cn.evmeto.traffic.ui.extensions.setClickListener
import cn.evmeto.traffic.upload.UploadMediaState
import cn.bdjjzd.traffic.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import cn.evmeto.traffic.utils.AppUtils

/**
 * The item layout is inflated against the parent with attachToRoot false, because the RecyclerView
 * attaches the item view itself.
 */
class DetailImageUploadViewHolder(parent: ViewGroup) :
    BaseViewBindingViewHolder<ItemDetailImageBinding>(
        ItemDetailImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

    /**
     * Picks the string-array resource that lists the capture choices for this item, based on the
     * config's type: both "image" and "video" give report_capture_array, only "video" gives
     * report_capture_array2, and anything else gives report_capture_array1. Anything else includes
     * a null config, a null type, or a type with only "image".
     */
    private fun getCaptureItemByMimeType(
        itemConfigsModel: BusinessItemConfigsModel?
    ): Int {
        // Default for a null config, a null type, or a type with no "video" in it.
        var result = R.array.report_capture_array1

        itemConfigsModel?.run {
            type?.apply {
                val hasImage = contains("image")
                val hasVideo = contains("video")
                if (hasImage && hasVideo) {
                    //具备capture image & video
                    result = R.array.report_capture_array
                } else if (hasVideo) {
                    //只可capture video
                    result = R.array.report_capture_array2
                }
            }
        }

        return result
    }

    /**
     * Null or blank URLs are only logged, and nothing is loaded. Otherwise Glide centre-crops
     * first and then rounds the corners, so the rounding applies to the cropped bitmap that fills
     * the view.
     */
    private fun showImage(
        imageUrl: String?
    ) {
        imageUrl?.takeIf {
            it.isBlank().not()
        }?.let {
            GlideApp.with(mLayoutBinding.uploadImage.context)
                .load(Uri.parse(imageUrl))
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        mLayoutBinding.uploadImage.resources.getDimensionPixelSize(
                            R.dimen.detail_image_upload_corners
                        )
                    )
                )
                .into(mLayoutBinding.uploadImage)

            AppUtils.log(msg = " previewImageUrl: $imageUrl ")
        } ?: AppUtils.log(
            msg = " previewImageUrl is empty! "
        )
    }

    /**
     * Every visible property is set again on each call, because a recycled holder still shows
     * whatever the previous item left on its views.
     */
    override fun bind(entities: Bundle) {
        val isPositiveUi =
            entities.getBoolean("b_positive_energy_flag_key")

        AppUtils.log(msg = "in DetailImageUploadViewHolder bind isPositiveUi:$isPositiveUi ")

        // "H,…" tells ConstraintLayout to work out the height from the width. So the positive
        // layout makes the mask square, and the other layout makes its height 116/156 of its
        // width.
        if (isPositiveUi) {
            val layoutParams =
                mLayoutBinding.uploadMask.layoutParams as? ConstraintLayout.LayoutParams
            // Changing the params object alone does not make the view lay out again. Passing it
            // back through the layoutParams setter does.
            layoutParams?.dimensionRatio = "H,1:1"
            layoutParams?.let {
                mLayoutBinding.uploadMask.layoutParams = it
            }
        } else {
            val layoutParams =
                mLayoutBinding.uploadMask.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.dimensionRatio = "H,156:116"
            layoutParams?.let {
                mLayoutBinding.uploadMask.layoutParams = it
            }
        }

        // Without a receiver id the rest of bind is skipped and only an error is logged, so the
        // views keep their earlier content.
        entities.getString(
            "s_event_receiver_id_key"
        )?.let { receiverId ->
            val uploadState = entities.getString("s_upload_media_state_key")?.let {
                UploadMediaState.valueOf(it)
            } ?: UploadMediaState.Wait

            val itemUiConfig =
                entities.getParcelable<BusinessItemConfigsModel>(
                    "p_item_ui_configs_key"
                )

            val title = itemUiConfig?.title

            // apply returns the string unchanged, even when it is null. So the elvis falls back to
            // the config's url only when the preview key is missing.
            val previewImageUrl =
                entities.getString("s_upload_media_preview_image_uri_key").apply {
                    AppUtils.log(
                        msg = "S_UPLOAD_MEDIA_PREVIEW_IMAGE_URI_KEY $this "
                    )
                } ?: entities.getParcelable<BusinessItemConfigsModel>(
                    "p_item_ui_configs_key"
                )?.url

            // A non-blank duration is treated as meaning the media is a video. It changes the Fail
            // message and turns on the duration overlay in Complete.
            val videoTime = entities.getString(
                "s_upload_video_time_key"
            )

            AppUtils.log(
                msg = "DetailImageUploadViewHolder videoTime: $videoTime "
            )

            with(mLayoutBinding) {
                // Clears the previous item's picture first, so a slot with no preview URL does not
                // show a stale image.
                uploadImage.setImageResource(0)

                previewImageUrl?.apply {
                    showImage(previewImageUrl)
                }

                // isBlank is also true for an empty string, so the isEmpty check adds nothing.
                // Blank or null titles hide the title view.
                title?.takeIf {
                    it.isEmpty().not() && it.isBlank().not()
                }?.let {
                    uploadItemTitle.text = it

                    uploadItemTitle.visibility = View.VISIBLE
                } ?: run {
                    AppUtils.log(
                        msg = "DetailImageUploadViewHolder title gone"
                    )

                    uploadItemTitle.visibility = View.GONE
                }

                // Uploading and Complete set no mask listener. Clearing it here stops a handler
                // left by an earlier Wait or Fail bind from firing in those states.
                uploadMask.setOnClickListener(null)

                when (uploadState) {
                    // The only state with the add icon visible and the close button hidden. The
                    // mask colour depends on the layout flag.
                    UploadMediaState.Wait -> {
                        //默认态 显示占位图
                        uploadAddIcon.visibility = View.VISIBLE

                        uploadMask.visibility = View.VISIBLE
                        uploadImage.visibility = View.VISIBLE

                        uploadClose.visibility = View.GONE

                        uploadLoading.visibility = View.GONE

                        uploadErrorIcon.visibility = View.GONE
                        uploadErrorText.visibility = View.GONE

                        uploadVideoTimeTv.visibility = View.GONE
                        uploadVideoBottomMask.visibility = View.GONE

                        uploadMediaEditBtn.visibility = View.GONE

                        if (isPositiveUi) {
                            //正能量栏目 使用等待态遮罩
                            uploadMask.setCardBackgroundColor(
                                uploadMask.resources.getColor(R.color.only_wait_mask_color, null)
                            )
                        } else {
                            //普通遮罩
                            uploadMask.setCardBackgroundColor(
                                uploadMask.resources.getColor(R.color.image_mask_color, null)
                            )
                        }

                        // Sends AddMediaEvidence with the capture-array resource id from
                        // getCaptureItemByMimeType. The config is read again from entities for
                        // this.
                        uploadMask.setClickListener(
                            receiverId, BusinessDetailEvent.AddMediaEvidence
                        ) {
                            Bundle().apply {
                                putInt(
                                    "i_item_capture_key",
                                    getCaptureItemByMimeType(
                                        entities.getParcelable<BusinessItemConfigsModel>(
                                            "p_item_ui_configs_key"
                                        )
                                    )
                                )

                                putInt(
                                    "i_item_position_key",
                                    adapterPosition
                                )
                            }
                        }
                    }
                    // Shows the loading spinner over the normal mask colour. No mask click is
                    // registered here, so taps do nothing during upload.
                    UploadMediaState.Uploading -> {
                        uploadAddIcon.visibility = View.GONE
                        uploadMask.visibility = View.VISIBLE

                        uploadMask.setCardBackgroundColor(
                            uploadMask.resources.getColor(R.color.image_mask_color, null)
                        )

                        uploadImage.visibility = View.VISIBLE

                        uploadClose.visibility = View.GONE

                        uploadLoading.visibility = View.VISIBLE

                        uploadErrorIcon.visibility = View.GONE
                        uploadErrorText.visibility = View.GONE

                        uploadVideoTimeTv.visibility = View.GONE
                        uploadVideoBottomMask.visibility = View.GONE

                        uploadMediaEditBtn.visibility = View.GONE
                    }
                    // Shows the error icon and text plus the close button. Tapping the mask sends
                    // RetryUploadMedia with the item position.
                    UploadMediaState.Fail -> {
                        uploadAddIcon.visibility = View.GONE

                        uploadMask.visibility = View.VISIBLE

                        uploadImage.visibility = View.VISIBLE

                        uploadClose.visibility = View.VISIBLE

                        uploadLoading.visibility = View.GONE

                        uploadErrorIcon.visibility = View.VISIBLE
                        uploadErrorText.visibility = View.VISIBLE

                        uploadVideoTimeTv.visibility = View.GONE
                        uploadVideoBottomMask.visibility = View.GONE

                        uploadMediaEditBtn.visibility = View.GONE

                        // Chooses the video error string when videoTime is non-blank, and the
                        // image error string otherwise.
                        with(
                            uploadErrorText.context?.resources?.getText(
                                if (videoTime.isNullOrBlank().not()) {
                                    R.string.uploadv_error_text
                                } else R.string.upload_error_text
                            )
                        ) {
                            uploadErrorText.text = this
                        }

                        uploadMask.setClickListener(
                            receiverId, BusinessDetailEvent.RetryUploadMedia
                        ) {
                            Bundle().apply {
                                putInt(
                                    "i_item_position_key",
                                    adapterPosition
                                )
                            }
                        }
                    }
                    // The mask is INVISIBLE, not GONE, so it keeps its place in the layout while
                    // the uploaded image shows through.
                    UploadMediaState.Complete -> {
                        uploadAddIcon.visibility = View.GONE

                        uploadMask.visibility = View.INVISIBLE

                        uploadImage.visibility = View.VISIBLE

                        uploadClose.visibility = View.VISIBLE

                        uploadErrorIcon.visibility = View.GONE
                        uploadErrorText.visibility = View.GONE

                        uploadLoading.visibility = View.GONE

                        // For videos, the duration text and the bottom mask behind it are shown.
                        // In the non-positive layout the edit button is also hidden here.
                        if (videoTime.isNullOrBlank().not()) {
                            uploadVideoBottomMask.visibility = View.VISIBLE

                            uploadVideoTimeTv.visibility = View.VISIBLE

                            uploadVideoTimeTv.text = videoTime

                            if (isPositiveUi.not()) {
                                uploadMediaEditBtn.visibility = View.GONE
                            }

                        } else {
                            uploadVideoTimeTv.visibility = View.GONE
                            uploadVideoBottomMask.visibility = View.GONE
                        }
                    }
                }

                // Registered in every state. The close button is only visible in Fail and
                // Complete, where it sends ResetMedia for this position.
                uploadClose.setClickListener(
                    receiverId, BusinessDetailEvent.ResetMedia
                ) {
                    Bundle().apply {
                        putInt(
                            "i_item_position_key",
                            adapterPosition
                        )
                    }
                }
            }

        } ?: Log.e(
            "EvmeToApp", "DetailImageUploadViewHolder receiverId is null !!!!"
        )
    }
}
