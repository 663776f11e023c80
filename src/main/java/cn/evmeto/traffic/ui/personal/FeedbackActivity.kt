/*
 * Runs a feedback screen with two tabs in a ViewPager2: one holds a text form and the other a grid
 * of up to four image upload slots. Events from the pages reach the activity through observeEvent,
 * using the same unique id that was given to the pager adapter. Picking an image records it in
 * mSubmitContentRecorder, changes the grid and starts an upload. Each upload result finds its grid
 * item again by the chosen uri, and the recorder keeps the server response for that uri. On
 * submit, the form text and those recorded media params go to FeedbackViewModel. The upload
 * presenter must be given this activity's lifecycle, activity results and permission results, or
 * its camera, gallery and permission flows cannot complete.
 */
package cn.evmeto.traffic.ui.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2

import cn.evmeto.traffic.R.id
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.event.ViewEventType
import cn.evmeto.traffic.ui.business.detail.BusinessDetailViewModel
import cn.evmeto.traffic.ui.business.detail.DetailItemType
import cn.evmeto.traffic.ui.business.dynamic.SubmitContentRecorder
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.common.doFinish
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.utils.AppTakeAndUploadMediaPresent
import cn.evmeto.traffic.utils.AppUploadFileHelper
import cn.bdjjzd.traffic.R

import com.google.android.material.tabs.TabLayoutMediator

import cn.evmeto.traffic.utils.AppUtils

import cn.evmeto.traffic.upload.UploadMediaState as UploadState

class FeedbackActivity: AppBaseActivity() {
    companion object{
        /**
         * Most image slots the grid shows; the add, reset and result handlers compare the recorder
         * size against it to decide whether an empty Wait slot still exists.
         */
        const val MAX_UPLOAD_COUNT = 4
    }

    private val mBusinessDetailViewModel: BusinessDetailViewModel by viewModels()
    private var mTabLayoutMediator:TabLayoutMediator? = null
    /**
     * Keeps one entry per chosen media uri string: a null value at first, and the upload response
     * once the upload succeeds.
     */
    private val mSubmitContentRecorder: SubmitContentRecorder = SubmitContentRecorder.newInstance()
    private val mUploadImagePresent: AppTakeAndUploadMediaPresent = AppTakeAndUploadMediaPresent()
    /**
     * Lock for updateUploadMediaByResult, so that two upload results do not interleave their
     * position lookups and state changes.
     */
    private val mLockObj = Any()
    private var mAdapter:FeedbackUploadImageAdapter? = null

    private val mFeedbackViewModel: FeedbackViewModel by viewModels()

    private fun onObserveEvent(){
        // Every image event carries the grid position of the item that sent it. Events that arrive
        // before mAdapter is set in onCreate are dropped.
        observeEvent<BusinessDetailEvent>(getUniqueId(mUniqueIdData)){ eventType, eventValue ->
            val adapter = mAdapter ?: return@observeEvent
            val position = eventValue.getInt("i_item_position_key")
            when (eventType) {
                BusinessDetailEvent.AddMediaEvidence -> onAddMediaEvidence(adapter, position)
                BusinessDetailEvent.ResetMedia -> onResetMedia(adapter, position)
                BusinessDetailEvent.RetryUploadMedia -> onRetryUploadMedia(adapter, position)
                else -> {}
            }
        }
        // The submit button of the form page
        observeEvent<ViewEventType>(getUniqueId(mUniqueIdData)){ _, eventValue ->
            onSubmitFeedback(
                eventValue.getString("s_feedback_content_key") ?: "",
                eventValue.getString("s_feedback_contact_key") ?: ""
            )
        }
    }

    /**
     * The returned LiveData is observed with this activity as the owner. Success shows a toast and
     * closes the screen, an API failure shows the server message, and any other failure shows a
     * generic message.
     */
    private fun onSubmitFeedback(content: String, contact: String){
        mFeedbackViewModel.submitFeedback(content, contact, mSubmitContentRecorder.positionApiMediaInfoParams)
            .observe(this) {
                it.doFinish(
                    doSuccess = {
                        Toast.makeText(this, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show()
                        finish()
                    },
                    doApiFail = { msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() },
                    doAppFail = { Toast.makeText(this, R.string.feedback_submit_fail, Toast.LENGTH_SHORT).show() }
                )
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<FrameLayout>(id.feedbackBackLayout).setOnClickListener{finish()}
        // Must run before the presenter is used, and is paired with onDestroy below.
        mUploadImagePresent.onCreate(this)
        findViewById<ViewPager2>(id.feedbackViewPager2).apply {
            // The grid adapter is taken from the pager adapter, so the handlers change the same
            // list the upload page shows.
            adapter = FeedbackAdapter(getUniqueId(mUniqueIdData)).also { mAdapter = it.mUploadImageAdapter }
        }
        mTabLayoutMediator = TabLayoutMediator(
            findViewById(id.feedbackTabLayout),
            findViewById(id.feedbackViewPager2),
            { tab, position -> tab.text = resources.getStringArray(R.array.feedback_tab_titles)[position] }).apply { attach() }
        onObserveEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        mUploadImagePresent.onDestroy()
        mTabLayoutMediator?.detach()
    }

    /**
     * 选择图片（拍照或在手机中选择）附加到反馈内容中
     */
    private fun onAddMediaEvidence(adapter: FeedbackUploadImageAdapter, position: Int){
        // The callback fires after the presenter receives an activity or permission result, which
        // is why those two overrides forward to it.
        mUploadImagePresent.openMediaSourceChooserDialog(object :AppTakeAndUploadMediaPresent.OnTakeMediaCallback{
            override fun onReceiveValue(bundle: Bundle?) {
                AppUtils.log(null, "AddMediaEvidence takeMediaData $bundle ")
                if(bundle != null){
                    val takeMediaUri = bundle.getParcelable<Uri>("p_take_target_media_uri_key")
                    val takeMediaUriPreview = bundle.getParcelable<Uri>("p_media_preview_image_uri_key")
                    if(takeMediaUriPreview!=null && takeMediaUri!=null){
                        // Choosing a uri that is already recorded only shows a toast, so the same
                        // file is never shown or uploaded twice.
                        if(mSubmitContentRecorder.contains(takeMediaUri.toString())){
                            Toast.makeText(this@FeedbackActivity,R.string.upload_repeated_media_res, Toast.LENGTH_SHORT).show()
                        }else{
                            mSubmitContentRecorder.putUploadedMedia(takeMediaUri.toString(),null)
                            // The size check runs after the new uri has been recorded. With one
                            // image already present, the size becomes 2, which is below 4, so a
                            // new item goes in at position and the Wait slot moves to position+1.
                            // If this is the fourth image, the size becomes 4 and the Wait slot
                            // itself turns into the image item.
                            if(mSubmitContentRecorder.size() < MAX_UPLOAD_COUNT){
                                adapter.mListData.add(
                                    position,
                                    Bundle().apply {
                                        putInt("i_item_type_key", DetailItemType.ImageUpload.getItemType())
                                        putString("s_event_receiver_id_key", getUniqueId(mUniqueIdData))
                                        putBoolean("b_positive_energy_flag_key", true)
                                        putString("s_upload_media_take_uri_key", takeMediaUri.toString())
                                        putString("s_upload_media_preview_image_uri_key", takeMediaUriPreview.toString())
                                        putString("s_upload_media_state_key", UploadState.Uploading.toString())
                                    }
                                )
                                adapter.notifyItemInserted(position)
                            }else{
                                adapter.notifyChangeUploadMediaItemState(
                                    position = position,
                                    state = UploadState.Uploading,
                                    takeMediaPreviewImagePath = takeMediaUriPreview.toString(),
                                    takeMediaUriPath = takeMediaUri.toString()
                                )
                            }

                            // The upload starts on both branches, once the item is already shown
                            // in the Uploading state.
                            runStartUploadMediaTask(takeMediaUri)
                        }
                    }

                }
            }
        })
    }

    /**
     * 点击重置按钮，清空用户上传的图片或视频
     */
    private fun onResetMedia(adapter: FeedbackUploadImageAdapter, position: Int){
        // The count is read before removal, because it tells whether the grid was full and had no
        // Wait slot.
        val beforeRemoveMediaCount = mSubmitContentRecorder.size()
        val mediaOrigin = adapter.findUploadItemChooseUri(position)
        if(mediaOrigin!=null){
            mSubmitContentRecorder.removeUploadMedia(mediaOrigin)
        }
        AppUtils.log(null, "onResetMedia beforeRemoveMediaCount:$beforeRemoveMediaCount")
        // Below four there is still a Wait slot, so removing the item is enough. At four the grid
        // was full: the item is dropped and a new Wait item goes at index 3, the last of the four
        // slots, so another image can be added.
        if(beforeRemoveMediaCount < MAX_UPLOAD_COUNT){
            adapter.notifyRemoveDetailItem(position)
        }else{
            val removeWaitBundle = adapter.mListData.getOrNull(position)
            if(removeWaitBundle!=null) adapter.mListData.remove(removeWaitBundle)
            //可以添加了,补充最后一个
            adapter.mListData.add(
                3,Bundle().apply {
                    putInt("i_item_type_key", DetailItemType.ImageUpload.getItemType())
                    putString("s_event_receiver_id_key", getUniqueId(mUniqueIdData))
                    putBoolean("b_positive_energy_flag_key", true)
                    putString("s_upload_media_state_key", UploadState.Wait.toString())
                }
            )
            adapter.notifyItemRemoved(position)
            adapter.notifyItemInserted(3)
        }
    }

    /**
     * 点击重试上传按钮，重试上传图片
     */
    private fun onRetryUploadMedia(adapter: FeedbackUploadImageAdapter, position: Int){
        // The chosen uri is read back from the item as a string and parsed again, so the retry
        // goes through the same upload path and reaches the same item when it ends. A failure here
        // is only logged.
        val mediaOrigin = adapter.findUploadItemChooseUri(position)
        if(mediaOrigin!=null){
            try {
                adapter.notifyChangeUploadMediaItemState(position,UploadState.Uploading)
                val retryUploadMedia = Uri.parse(mediaOrigin)
                runStartUploadMediaTask(retryUploadMedia)
            }catch (e: Exception){
                AppUtils.log(null, "onRetryUploadMedia Exception: ${e.message}")
            }
        }
    }

    /**
     * The original uri is kept in the callback, because the result bundle is matched to its grid
     * item by that uri.
     */
    private fun runStartUploadMediaTask(takeMediaUri: Uri){
        mUploadImagePresent.startUpload(takeMediaUri,object : AppUploadFileHelper.OnUploadMediaCallback{
            override fun onReceiveValue(bundle: Bundle?) {
                updateUploadMediaByResult(takeMediaUri,bundle)
            }
        })
    }


    private fun updateUploadMediaByResult(uri: Uri,resultValue:Bundle?){
            synchronized<Unit>(mLockObj){
                AppUtils.log(null, "AddMediaEvidence $uri " +
                        "\n resultValue: $resultValue")
                if(mAdapter!=null){
                    // The position is looked up again at result time, because adds and resets may
                    // have shifted items while the upload ran. A negative value means no item
                    // holds this uri, and the result is only logged.
                    val takeUriAdapterPosition = mAdapter!!.findUploadItemAdapterPosition(uri.toString())
                    if(takeUriAdapterPosition > -1){
                        // A non-null bundle marks success and a null bundle marks failure. A
                        // failed item keeps its recorder entry with a null value until it is
                        // retried or reset.
                        if(resultValue != null){
                            mAdapter?.notifyChangeUploadMediaItemState(
                                takeUriAdapterPosition,UploadState.Complete
                            )
                            //将上传接口返回的数据记录到提交内容中
                            val apiResponseDataValue = resultValue.getString("s_upload_api_response_data_key")
                            if(apiResponseDataValue != null){
                                // Fills in the entry that was recorded with a null value when the
                                // image was chosen, so that submit sends the server's data for
                                // this image.
                                mSubmitContentRecorder.putUploadedMedia(uri.toString(),apiResponseDataValue)
                            }
                        }else{
                            mAdapter?.notifyChangeUploadMediaItemState(
                                takeUriAdapterPosition,UploadState.Fail
                            )
                        }
                    }else{
                        Log.e("EvmeToApp","!!!! updateUploadMediaByResult is error")
                    }
                }else{
                    Log.e("EvmeToApp","!!!! updateUploadMediaByResult is error")
                }

            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log(null, "BusinessDetailActivity in onActivityResult")
        // Forwards camera and gallery results so the presenter can finish the choose flow and call
        // back onAddMediaEvidence.
        mUploadImagePresent.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log(null, "BusinessDetailActivity in onRequestPermissionsResult")
        // Forwards the permission outcome, which the presenter needs before it can open the camera
        // or the gallery.
        mUploadImagePresent.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
