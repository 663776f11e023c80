/*
 * Opens the in-app camera for a business detail fragment only while the configured shot limit
 * leaves room, then handles the returned uris. For each returned uri it reserves the lowest free
 * media position, records it, adds it to the fragment's list and schedules its upload. The helper
 * starts observing the fragment's lifecycle when constructed and stops on destroy. The camera
 * config is read from the fragment arguments on every call. Request code 22 must be the same in
 * openSnapshotCameraIfAllow and onActivityResult, which also accepts 26.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import cn.evmeto.traffic.repository.model.CameraConfigModel
import cn.evmeto.traffic.repository.model.CameraType
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 统一：业务详情中，拍照相关逻辑的封装；
 */
class BusinessDFSnapshotHelper(private val mBusinessDetailFragment: BusinessDetailFragment) :
    LifecycleObserver {

    companion object {
        /*连续任务的最低间隔时间*/
        const val MIN_INTERVAL = 1000L
    }

    init {
        /*注册生命周期*/
        mBusinessDetailFragment.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Detaches on ON_DESTROY so the fragment's lifecycle no longer keeps this helper
        // registered.
        mBusinessDetailFragment.lifecycle.removeObserver(this)
    }

    /**
     * 根据每个业务的：允许最大上传数，按需打开对应的照相界面；
     * 如果达到最大上传数：立刻中断；
     *
     * @param requestCode 请求码；
     *
     * @return true: 表示可以打开拍摄界面；false：反之；
     */
    @JvmOverloads
    fun openSnapshotCameraIfAllow(requestCode: Int = 22): Boolean {
        // The callback runs as an extension on the fragment, so startActivityForResult is the
        // fragment's own and the result comes back to that fragment.
        return checkedOpenSnapshot(mBusinessDetailFragment) { remainingCount, cameraType, activity ->
            startActivityForResult(
                AppCameraActivity.newIntent(
                    activity,
                    remainingCount.toString(),
                    cameraType
                ), requestCode
            )
            true
        }
    }

    /*剩余可拍摄数大于 0 时，才交给回调去打开拍摄界面：*/
    private fun checkedOpenSnapshot(
        fragment: BusinessDetailFragment,
        canOpenCallback: BusinessDetailFragment.(remainingCount: Int, cameraType: CameraType, nonNullActivity: Activity) -> Boolean
    ): Boolean {
        val activity = fragment.activity ?: return false
        val burstShotCount = getBurstShotCountByApi() ?: return false
        // This fallback applies only when a config exists but has no camera type, since a missing
        // config already returned false above.
        val cameraType = getCameraConfigModel()?.cameraType ?: CameraType.MixMedia
        // Example: a limit of 9 with 6 recorded items lets the camera take 3. With 9 recorded the
        // result is 0, and nothing opens.
        val remainingCount = burstShotCount - fragment.mSubmitContentRecorder.size()
        if (remainingCount < 1) {
            AppUtils.log(null, "!!! openSnapshotDialogIfAllow may be logic error")
            return false
        }
        return fragment.canOpenCallback(remainingCount, cameraType, activity)
    }

    /**
     * 业务最大的拍摄数：允许上传的最大数量；
     *
     * @return Int
     */
    private fun getBurstShotCountByApi(): Int? {
        return getCameraConfigModel()?.burstShotCount
    }

    private fun getCameraConfigModel(): CameraConfigModel? {
        // Both the shot limit and the camera type come from this one parcelable argument, so a
        // fragment started without it can never open the camera.
        return mBusinessDetailFragment.arguments?.getParcelable("p_camera_config_obj_key")
    }

    /*获取可以等待中的 Item 位置：*/
    private fun getWaitAddItemPositionInHead(): Int {
        // The scan checks positions 1 through this count and returns the first one not yet in the
        // recorder's map.
        val waitAddItemMaxCount = mBusinessDetailFragment.getUploadMediaItemCount()
        val uploadedPosList =
            mBusinessDetailFragment.mSubmitContentRecorder.positionUploadMediaMap.keys.toList()
        // Example: a count of 5 with positions {1, 2, 4} taken returns 3. A count of 0 or less, or
        // all positions taken, returns -1.
        for (i in 1..waitAddItemMaxCount) {
            if (!uploadedPosList.contains(i)) {
                return i
            }
        }
        return -1
    }

    /**
     * [onActivityResult]
     *
     * @return Boolean true：表示这个结果，被处理过了；false：表示这个结果需要被其他地方处理；
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false so another handler can consume them.
        if (requestCode != 22 && requestCode != 26) {
            return false
        }

        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed camera launch with code 22 closes the hosting activity. With
            // 26 the result is only consumed.
            if (requestCode == 22) {
                mBusinessDetailFragment.activity?.finish()
            }
            return true
        }

        if (data == null) {
            return true
        }
        val takeMediaUris = data.getParcelableArrayListExtra<Uri>(AppCameraFragment.EXTRA_RESULT_TAKE_URIS_KEY)
            ?: return true
        takeMediaUris.forEachIndexed { index, uri ->
            // The camera ends a take with its one video, so the video's preview and length belong
            // to the last uri only; the photos before it get neither.
            val isLastTake = index == takeMediaUris.lastIndex
            val previewUri =
                data.getParcelableExtra<Uri>(AppCameraFragment.EXTRA_RESULT_VIDEO_PREVIEW_URI_KEY)?.takeIf { isLastTake }
            // A missing extra (-1) or a zero length yields no duration text.
            val duration =
                data.getLongExtra(AppCameraFragment.EXTRA_RESULT_VIDEO_DURATION_KEY, -1)
                    .takeIf { it > 0 && isLastTake }
                    ?.toString()
                    ?.convertUploadUiTimeDescribe()
            // Uploads are staggered by MIN_INTERVAL per index. For example, the third uri (index
            // 2) starts uploading after 2000 ms.
            addAndUploadSnapshot(
                uri,
                previewUri,
                duration,
                index * MIN_INTERVAL
            )
        }
        AppUtils.log(null, "after addAndUploadSnapshot mSubmitContentRecorder.size():${mBusinessDetailFragment.mSubmitContentRecorder.size()}")
        return true
    }

    /**
     * 添加某个 Uri 到 界面中，并立刻执行上传任务；
     *
     * @param takeMediaUri [Uri] 表示：拍照返回的：临时照片路径；也可能是正式的最终路径；
     */
    private fun addAndUploadSnapshot(
        takeMediaUri: Uri,
        previewUri: Uri? = null,
        videoDuration: String? = null,
        delayTime: Long = 0
    ) {
        val activity = mBusinessDetailFragment.activity ?: return

        // A uri string already in the recorder is rejected with a toast, so the same media is
        // never added twice.
        if (mBusinessDetailFragment.mSubmitContentRecorder.contains(takeMediaUri.toString())) {
            Toast.makeText(activity, R.string.upload_repeated_media_res, Toast.LENGTH_SHORT).show()
            return
        }

        /*在添加 item 入界面前，先预定已有的多媒体项的位置，是否已经存在；*/
        val reservePosItem = getWaitAddItemPositionInHead()
        // With no free position the uri is dropped before the recorder or the list is touched.
        if (reservePosItem == -1) {
            AppUtils.log(null, "!!! addAndUploadSnapshot may be logic error")
            return
        }

        //记录已经上传的媒体；
        mBusinessDetailFragment.mSubmitContentRecorder.putUploadedMedia(
            reservePosItem,
            takeMediaUri.toString(),
            null
        )

        //新增至界面：
        mBusinessDetailFragment.onAddMediaForReport(
            takeMediaUri,
            previewUri ?: takeMediaUri,
            videoDuration,
            reservePosItem
        )

        //执行上传任务：
        try {
            // The delay runs on the IO dispatcher, and the upload itself is posted back to the
            // main thread. The coroutine ends with the fragment's lifecycle scope. If the fragment
            // has lost its activity by then, the upload is skipped.
            mBusinessDetailFragment.lifecycleScope.launch(Dispatchers.IO) {
                AppUtils.log(null, "BusinessDFSnapshotHelper 1 lifecycleScope isUI?: ${Looper.getMainLooper() == Looper.myLooper()}")
                delay(delayTime)
                mBusinessDetailFragment.activity?.runOnUiThread{
                    AppUtils.log(null, "BusinessDFSnapshotHelper 2 lifecycleScope isUI?: ${Looper.getMainLooper() == Looper.myLooper()}")
                    mBusinessDetailFragment.runStartUploadMediaTask(takeMediaUri)
                }
            }
        } catch (e: Exception) {
            AppUtils.log(null, "BusinessDFSnapshotHelper Exception: ${e.message}")
        }
    }
}
