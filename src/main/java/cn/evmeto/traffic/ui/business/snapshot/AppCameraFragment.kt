/*
 * Shows a back-camera CameraX preview, takes photos or records video, and returns the captured
 * URIs to the host activity as its result. onCreateView wires the buttons and waits for the
 * preview's first layout before setUpCamera gets the ProcessCameraProvider and calls
 * bindCameraUseCases. That method binds preview, image and video together when the stored
 * combination flag allows it, and otherwise falls back to picture-only. Capture callbacks run on a
 * single-thread executor and then switch to the main thread through lifecycleScope. There each URI
 * is appended to the fragment's own arguments bundle and the UI is updated. Once the required
 * count is reached, further shots are blocked, and the sure button copies the arguments into the
 * result Intent.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.Manifest
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.evmeto.traffic.repository.model.CameraType
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 图片或视频拍摄，闪光灯切换，页面UI
 */
@SuppressLint("RestrictedApi")
class AppCameraFragment : AppBaseFragment() {
    /**
     * Assigned in setUpCamera's listener and cleared in onDestroyView; both bind methods finish
     * the activity when it is null.
     */
    private var mCameraProvider: ProcessCameraProvider? = null
    private var mPreview: Preview? = null
    /**
     * Rebuilt on every bindCameraUseCases call, so its flash mode is whatever mNowFlashMode held
     * at that moment.
     */
    internal var mImageCapture: ImageCapture? = null
    /**
     * Always built with a default Recorder, but only attached to the camera in the MixMedia or
     * OnlyVideo bindings.
     */
    private var mVideoCapture: VideoCapture<Recorder>? = null
    /**
     * Handle returned by start(); onStopTakeVideo stops and clears it only while
     * mCaptureVideoState is true.
     */
    private var mRecording: Recording? = null

    /**
     * A reference to the current camera
     */
    private var mCamera: Camera? = null
    /**
     * Created lazily by whichever capture runs first and then shared by photo and video callbacks;
     * shut down in onDestroyView.
     */
    private var mCameraExecutor: ExecutorService? = null
    /**
     * Assigned in onCreateView and cleared in onDestroyView; the success and failure handlers
     * update nothing while it is null.
     */
    private var mRootBinding: FragmentPortraitCameraBinding? = null
    /**
     * Starts at FLASH_MODE_OFF; read when building ImageCapture, by ensureFlash for the video
     * torch, and for the flash icon.
     */
    internal var mNowFlashMode = DEFAULT_FLASH_MODEL
    /**
     * Refreshed from cameraInfo after every successful bind; while false, ensureFlash never
     * touches the torch.
     */
    internal var mHasFlashUnit = true
    /**
     * 停止录像时加锁
     */
    private val mLockObj = Object()

    /**
     * 是否在录像
     */
    private val mCaptureVideoState = AtomicBoolean(false)

    /**
     * Countdown for a recording; onStopTakeVideo and onDestroyView cancel it and drop the
     * reference.
     */
    internal var mCountDownAnimator: AnimatorSet? = null

    /**
     * Plays back a finished recording in cameraVideoPlayer; initVisibility clears it when the
     * screen is reset.
     */
    private val mVideoPlayerHelper = CameraVideoPlayerHelper()

    /**
     * Its supportCombinationFlag decides whether bindCameraUseCases tries the three-use-case
     * binding, and it is set false after that binding fails.
     */
    internal val mCameraSharedPreferences = AppCameraSharedPreferences()

    /**
     * Null means the type comes from arguments; onTakeSnapshot sets OnlyPicture and initVisibility
     * clears it again.
     */
    internal var mUserSelectedCameraType: CameraType? = null
    /**
     * Records what is currently bound, so that bindChangeToOneSurface can skip a rebind to the
     * same type.
     */
    private var mCameraBindType = CameraType.MixMedia

    /**
     * 标记处理完外部的结束拍摄回调，阻止再次拍摄
     */
    internal val mCurFinishTakeMedia = AtomicBoolean(false)

    /**
     * 新增拍摄 record
     * 如果有video，record一定是视频uri
     */
    private fun addSnapshotUri(
        uri: Uri,
        videoPreviewUri: Uri? = null,
        videoDuration: Long? = null
    ) {
        // Any exception is only printed; the caller carries on as if the URI had been recorded.
        try {
            // args 为 null 时新建 bundle，写入后再设置回去
            val bundle = arguments ?: Bundle()
            bundle.run {

                val nowRecordUri = uri
                val snapshotRecordKey = ARG_PA_SNAPSHOT_URI_ARRAY_KEY
                // A missing list, as on the first capture or after resetSnapshotNum, starts a new
                // empty one.
                val snapshotValues = (
                        getParcelableArrayList<Uri>(snapshotRecordKey) // 这方法受外部影响
                            ?: arrayListOf()
                        )
                // Appends in capture order without checking for duplicates; getNowSnapshotNum
                // counts this list.
                snapshotValues += nowRecordUri
                putParcelableArrayList(snapshotRecordKey, snapshotValues)
                val videoPreviewRecordKey = P_VIDEO_PREVIEW_URI_KEY
                val videoPreviewUriValue = videoPreviewUri
                // Written on every call, so a photo (videoPreviewUri null) overwrites any earlier
                // preview URI with null.
                putParcelable(videoPreviewRecordKey, videoPreviewUriValue)

                if (videoDuration != null) {
                    // Milliseconds become seconds as a Float before roundDuration. For example,
                    // 15420 ms becomes 15.42f, and the result is multiplied by 1000L to return to
                    // milliseconds.
                    val duration = (videoDuration / 1000f).roundDuration() * 1000L
                    log("AppCamera videoDuration: $videoDuration - roundDuration: $duration")
                    putLong(L_VIDEO_DURATION_KEY, duration)
                }
            }
            // Needed when arguments was null; otherwise it sets the same bundle that was already
            // changed in place. setArguments can throw once the fragment's state is saved, which
            // the catch absorbs.
            arguments = bundle
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定到生命周期
     */
    private fun bindCameraUseCases() {
        // 获取当前屏幕
        val context = activity
        // No activity means the fragment is detached, so nothing is bound.
        context ?: return
        val rootBinding = mRootBinding ?: return
        // The display is null until the view is attached, which is why setUpCamera waits for the
        // first global layout.
        val display = rootBinding.cameraPreview.display
        if (display == null) {
            log("!!! AppCameraFragment cameraPreview hasn't properly display.")
            return
        }

        // 获取当前 screen 方向和 metrics
        val rotation = display.rotation
        // Real metrics give the full screen size, used here only to choose the aspect ratio.
        val metrics = DisplayMetrics().also { display.getRealMetrics(it) }
        log("AppCameraFragment Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        // 获取宽高比
        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
        log("AppCameraFragment Preview aspect ratio: $screenAspectRatio rotation: $rotation")

        // Without a provider there is no camera, so the host activity is closed.
        val cameraProvider = mCameraProvider ?: run {
            context.finish()
            log("!!! AppCameraFragment Camera initialization failed.")
            return
        }

        val isSupportedCombination = mCameraSharedPreferences.supportCombinationFlag
        log("AppCameraFragment isSupportedCombination: $isSupportedCombination")

        // 选择后置相机
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

        // 初始化 preview
        mPreview =
            Preview.Builder().setTargetAspectRatio(screenAspectRatio).setTargetRotation(rotation)
                .build()

        // 初始化 image capture
        mImageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setFlashMode(mNowFlashMode).setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation).build()

        // 初始化 video capture
        mVideoCapture = VideoCapture.withOutput(Recorder.Builder().build())

        try {
            // 先解绑所有用例，再重新绑定
            cameraProvider.unbindAll()

            // Attach use cases to the camera with the same lifecycle owner
            mCamera = if (isSupportedCombination) {
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, mPreview, mImageCapture, mVideoCapture
                )
                mCameraBindType = CameraType.MixMedia
                mCameraSharedPreferences.supportCombinationFlag = true
                camera
            } else {
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, mPreview, mImageCapture
                )
                mCameraBindType = CameraType.OnlyPicture
                camera
            }
            // Falls back to false when the camera or its info is missing.
            mHasFlashUnit = mCamera?.cameraInfo?.hasFlashUnit() ?: false
            log("AppCameraFragment mHasFlashUnit:$mHasFlashUnit")

            // The preview only renders once the view's surface provider is attached after binding.
            mPreview?.setSurfaceProvider(rootBinding.cameraPreview.surfaceProvider)
        } catch (e: Exception) {
            // 组合绑定失败，切换为仅拍照
            log("!!! AppCameraFragment Use case binding failed: ${e.message}")
            // Remembering the failure makes later binds and onTakeSnapshot go straight to
            // picture-only. The call below proceeds unless the recorded bind type is already
            // OnlyPicture.
            mCameraSharedPreferences.supportCombinationFlag = false
            bindChangeToOneSurface(CameraType.OnlyPicture)
        }
    }

    /**
     * 组合预览失败，切换到单一预览
     */
    internal fun bindChangeToOneSurface(cameraType: CameraType) {
        // onTakeSnapshot calls this with OnlyPicture on every shot while the flag is false, so
        // after the first switch those calls return here.
        if (cameraType == mCameraBindType) {
            log("AppCameraFragment Camera already bindChangeToOneSurface ${cameraType.name}")
            return
        }
        val context = activity ?: return
        val rootBinding = mRootBinding ?: return
        val cameraProvider = mCameraProvider ?: run {
            context.finish()
            log("!!! AppCameraFragment Camera initialization failed.")
            return
        }

        // 后置相机
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        try {
            cameraProvider.unbindAll()
            log("AppCameraFragment Camera bindChangeToOneSurface ${cameraType.name}")
            // Every type other than OnlyVideo, including MixMedia, binds preview plus image
            // capture.
            mCamera = if (cameraType == CameraType.OnlyVideo) {
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, mPreview, mVideoCapture
                )
                mCameraBindType = CameraType.OnlyVideo
                camera
            } else {
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, mPreview, mImageCapture
                )
                mCameraBindType = CameraType.OnlyPicture
                camera
            }
            mHasFlashUnit = mCamera?.cameraInfo?.hasFlashUnit() ?: false
            log("AppCameraFragment mHasFlashUnit:$mHasFlashUnit")

            // Clearing and then setting the provider re-attaches the existing preview to the view
            // after the rebind.
            mPreview?.setSurfaceProvider(null)
            mPreview?.setSurfaceProvider(rootBinding.cameraPreview.surfaceProvider)

        } catch (e: Exception) {
            // A failure here is only logged, leaving nothing bound and mCameraBindType unchanged.
            e.printStackTrace()
            log("!!! AppCameraFragment Use case binding failed game over: ${e.message}")
        }
    }

    /**
     * 关闭闪光灯
     */
    private fun closeFlash() {
        val camera = mCamera ?: return
        // The torch is turned off only when its LiveData reports ON; an unset value counts as not
        // on.
        if (camera.cameraInfo?.torchState?.value == TorchState.ON) {
            // close flash mode
            mCamera?.cameraControl?.enableTorch(false)
        }
    }

    /**
     * 根据需要的拍摄类型，确保顶部文字内容
     */
    private fun ensureCameraTipContent(bindings: FragmentPortraitCameraBinding) {
        val cameraType = getNowCameraType()
        when (cameraType) {
            CameraType.MixMedia -> {
                // 剩余拍摄张数
                val nowSnapshotNum = getSnapshotCount() - getNowSnapshotNum()
                bindings.cameraSnapshotTipTv.text =
                    getString(R.string.camera_snapshot_tip, nowSnapshotNum)
            }
            CameraType.OnlyVideo -> {
                bindings.cameraSnapshotTipTv.text =
                    getString(R.string.camera_snapshot_tip2)
            }
            CameraType.OnlyPicture -> {
                bindings.cameraSnapshotTipTv.text =
                    getString(R.string.camera_snapshot_tip3)
            }
        }
    }

    /**
     * 确保用户选择的闪光灯模式
     */
    private fun ensureFlash() {
        if (mHasFlashUnit) {
            // Recording has no flash mode of its own, so FLASH_MODE_ON becomes a steady torch;
            // every other mode, including AUTO, turns it off.
            if (mNowFlashMode == ImageCapture.FLASH_MODE_ON) {
                mCamera?.cameraControl?.enableTorch(true)
            } else {
                mCamera?.cameraControl?.enableTorch(false)
            }
        }
    }

    /**
     * 从外部获取拍摄类型,api方式传入
     */
    private fun getCameraType(): CameraType {
        // A missing key gives DEFAULT_CAMERA_TYPE; a name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        return arguments?.getString(ARG_S_CAMERA_TYPE_KEY)?.let {
            CameraType.valueOf(it)
        } ?: AppCameraConstants.DEFAULT_CAMERA_TYPE
    }

    /**
     * 返回当前模式
     */
    internal fun getNowCameraType(): CameraType {
        // A choice made on screen takes priority over the type passed in arguments.
        val cameraType = mUserSelectedCameraType ?: run { getCameraType() }
        log("AppCamera getNowCameraType: ${cameraType.name}")
        return cameraType
    }

    /**
     * Returns 0 when arguments is null or the list was removed by resetSnapshotNum.
     */
    private fun getNowSnapshotNum(): Int {
        return arguments?.getParcelableArrayList<Uri>(
            ARG_PA_SNAPSHOT_URI_ARRAY_KEY
        )?.size ?: 0
    }

    /**
     * 返回拍照模式下应该拍摄的数量
     */
    private fun getSnapshotCount(): Int {
        // 如果是视频模式
        if (getCameraType() == CameraType.OnlyVideo) {
            // Uses the argument type rather than the on-screen choice, so video mode always needs
            // exactly one capture.
            return 1
        }
        // 所有拍照模式
        return arguments?.getString(ARG_S_SNAPSHOT_COUNT_KEY)?.toIntOrNull() ?: 1
    }

    /**
     * 判断当前拍摄记录是否还未达到指定需要的数量
     * @return true:尚未达到
     */
    private fun hasNotAchieveCount(): Boolean {
        // For example, a required count of 2 with 2 recorded gives a difference of 0, so this
        // returns false and capturing is finished.
        val requirementNum = getSnapshotCount()
        val nowNum = getNowSnapshotNum()
        val difference = requirementNum - nowNum
        return difference > 0
    }

    /**
     * Resets the screen to its ready-to-shoot state; it runs at start and after retry, and again
     * between photos.
     */
    internal fun initVisibility(bindings: FragmentPortraitCameraBinding) {
        bindings.apply {
            cameraFlashFlag.visibility = View.VISIBLE
            // Any mode other than the default OFF shows the opening icon.
            cameraFlashFlag.setImageResource(
                if (mNowFlashMode == DEFAULT_FLASH_MODEL)
                    R.drawable.ic_camera_flash_closing
                else R.drawable.ic_camera_flash_opening
            )

            // Playback is cleared before its view is hidden.
            mVideoPlayerHelper.clear()
            cameraVideoPlayer.visibility = View.GONE

            cameraFinalView.visibility = View.GONE
            // Cleared before ensureCameraTipContent so the tip reflects the type from arguments.
            mUserSelectedCameraType = null

            cameraSnapshotTipTv.visibility = View.VISIBLE
            cameraSnapshotTipTv.alpha = 1f
            ensureCameraTipContent(bindings)

            cameraTakeVideoProgress.visibility = View.GONE

            cameraTakeVideoBtn.visibility = View.GONE
            cameraTakeBtn.visibility = View.VISIBLE
            cameraTakeBtn.alpha = 1f
            cameraCancelOrRetryBtn.typeface = Typeface.DEFAULT
            cameraCancelOrRetryBtn.setText(R.string.camera_cancel_text)
            cameraSureBtn.visibility = View.GONE
        }
    }

    /**
     * 拍摄失败，主线程中提示并恢复界面
     */
    private fun onFailTakeMedia(message: String?): Unit? {
        // Called from the camera executor, so the UI work is launched on Main; returns null and
        // does nothing once the binding is gone.
        return mRootBinding?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                showTakeMediaFailure(this@run, this@AppCameraFragment, message)
            }
            Unit
        }
    }

    /**
     * 拍摄结束
     */
    private fun onFinishedSnapshot() {
        // A short count is only logged; the result is still returned.
        if (hasNotAchieveCount()) {
            log("!!! AppCameraFragment may be logic is error.")
        }
        activity?.apply {
            // Output the list of full path URIs via Intent
            val outputIntent = Intent().apply {
                putParcelableArrayListExtra(
                    EXTRA_RESULT_TAKE_URIS_KEY,
                    arguments?.getParcelableArrayList(ARG_PA_SNAPSHOT_URI_ARRAY_KEY)
                )
                putExtra(
                    EXTRA_RESULT_VIDEO_PREVIEW_URI_KEY,
                    arguments?.getParcelable<Uri>(P_VIDEO_PREVIEW_URI_KEY)
                )
                // -1 when no duration was stored, as for photos or after a reset.
                putExtra(
                    EXTRA_RESULT_VIDEO_DURATION_KEY,
                    arguments?.getLong(L_VIDEO_DURATION_KEY, -1)
                )
            }
            // Set the mResult of the current activity
            setResult(Activity.RESULT_OK, outputIntent)
            // Finished right after setResult so the caller receives the URIs.
            finish()
        }
    }

    /**
     * @param onStartRecording 开始录制后回调
     */
    internal fun onSafeStartTakeVideo(onStartRecording: () -> Unit): Boolean {
        // True only means nothing threw. Starting returns quietly without recording when
        // permissions are missing, a recording is active or video capture is null.
        return try {
            onStartTakeVideo(onStartRecording)
            true
        } catch (e: Exception) {
            log("onSafeStartTakeVideo Exception: ${e.message}")
            e.printStackTrace()
            false
        }
    }

    private fun onStartTakeVideo(onStartRecording: () -> Unit = {}) {
        val context = activity
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // activity 为空时不拦截
        val permissionCheck = context == null || permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        if (!permissionCheck) {
            log("!!! AppCamera onTakeVideo must permission CAMERA and RECORD_AUDIO")
            return
        }

        // A second start while recording is ignored.
        if (mCaptureVideoState.get()) {
            log("AppCamera --- capture video ing ")
            return
        }

        // Nothing happens when video capture was never built.
        mVideoCapture?.let { videoCapture ->
            log("in AppCamera onTakeVideo")
            val videoFile = AppCameraConstants.createVideoTmpFile()
            val outputOptions = FileOutputOptions.Builder(videoFile).build()
            val executor = mCameraExecutor ?: run {
                Executors.newSingleThreadExecutor().also { it ->
                    mCameraExecutor = it
                }
            }
            // Sets the torch to match the chosen flash mode before recording starts.
            ensureFlash()
            // Audio needs RECORD_AUDIO, which the check above requires.
            mRecording = videoCapture.output.prepareRecording(requireContext(), outputOptions)
                .withAudioEnabled()
                .start(executor) { event ->
                    if (event !is VideoRecordEvent.Finalize) {
                        return@start
                    }
                    if (!event.hasError()) {
                        // When the recorder reports Uri.EMPTY, the temp file's own URI is used.
                        val videoUri = event.outputResults.outputUri.takeIf { it != Uri.EMPTY }
                            ?: Uri.fromFile(videoFile)
                        // 读取录像时长 ms
                        val retriever = MediaMetadataRetriever()
                        // The duration is 0 when the metadata is missing or unreadable; the
                        // retriever is released in every case.
                        val videoDuration = try {
                            retriever.setDataSource(videoFile.absolutePath)
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                ?.toLongOrNull() ?: 0L
                        } catch (e: Exception) {
                            0L
                        } finally {
                            retriever.release()
                        }
                        // This runs on the executor thread; onSuccessTakeVideo moves the UI work
                        // to Main, and no preview image is passed.
                        onSuccessTakeVideo(videoUri, null, videoDuration)
                    } else {
                        onFailTakeMedia(event.cause?.message)
                    }
                }
            // Set only after start() returned, so a start that throws leaves the state false.
            mCaptureVideoState.set(true)
            onStartRecording.invoke()
            log("AppCameraFragment after in startRecording")
        }
    }

    internal fun onStopTakeVideo() {
        // Cancels the countdown and stops recording under one lock. getAndSet ensures
        // the recording is stopped at most once per recording, even when stop is triggered twice.
        synchronized(mLockObj) {
            // Removing listeners first means the cancel notifies none of them.
            mCountDownAnimator?.removeAllListeners()
            mCountDownAnimator?.cancel()
            mCountDownAnimator = null
            // The torch is turned off even when no recording was running.
            closeFlash()
            val isCaptureVideo = mCaptureVideoState.getAndSet(false)
            if (isCaptureVideo) {
                mRecording?.stop()
                mRecording = null
            }
        }
    }

    /**
     * 拍照成功，切到主线程中更新界面
     */
    private fun onSuccessTakeCapture(savedUri: Uri): Unit? {
        // Runs on the camera executor, so everything happens in a Main coroutine; returns null
        // when the view is gone.
        return mRootBinding?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                // Recorded before the count check so that this photo counts.
                addSnapshotUri(savedUri)
                // For example, with a count of 3, the first two photos reset the screen for the
                // next shot and the third shows the final view.
                if (hasNotAchieveCount()) {
                    // 还需继续拍摄
                    initVisibility(this@run)
                } else {
                    // Stops the take button from starting another snapshot until retry clears it.
                    mCurFinishTakeMedia.set(true)
                    onFinishCommonVisibility()
                    cameraFinalView.setImageURI(savedUri)
                    cameraFinalView.visibility = View.VISIBLE
                    cameraSureBtn.visibility = View.VISIBLE
                }
            }
            Unit
        }
    }

    /**
     * 录像成功，切到主线程中更新界面
     */
    private fun onSuccessTakeVideo(videoUri: Uri, previewPicUri: Uri?, videoDuration: Long): Unit? {
        return mRootBinding?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                addSnapshotUri(videoUri, previewPicUri, videoDuration)
                // A video always finishes capturing at once, without any count check.
                mCurFinishTakeMedia.set(true)
                cameraTakeVideoProgress.visibility = View.GONE
                cameraTakeBtn.visibility = View.GONE
                cameraSnapshotTipTv.visibility = View.GONE
                cameraSureBtn.visibility = View.VISIBLE
                onFinishCommonVisibility()
                // 回放录好的视频
                mVideoPlayerHelper.playerVideo(videoUri, cameraVideoPlayer, this@AppCameraFragment)
            }
            Unit
        }
    }

    /**
     * 拍摄照片
     */
    private fun onTakeSnapshot() {
        // 保证拍摄时，绑定各控件
        if (!mCameraSharedPreferences.supportCombinationFlag) {
            // While the combination flag is false, this makes sure image capture is bound before
            // shooting.
            bindChangeToOneSurface(CameraType.OnlyPicture)
        }
        // getNowCameraType returns OnlyPicture from here until initVisibility clears it.
        mUserSelectedCameraType = CameraType.OnlyPicture

        // Nothing is taken when image capture was never built.
        mImageCapture?.let { imageCapture ->
            // 创建保存照片的临时文件
            val photoFile = AppCameraConstants.createSnapshotTmpFile()

            // Setup image capture metadata
            val metadata = ImageCapture.Metadata().apply {
                // 不做水平镜像
                isReversedHorizontal = false
            }

            // Create output options object which contains file + metadata
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()
            log("AppCameraFragment in onTakeSnapshot photoFile: $photoFile")
            val executor = mCameraExecutor ?: run {
                Executors.newSingleThreadExecutor().also { it ->
                    mCameraExecutor = it
                }
            }
            imageCapture.takePicture(
                outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // Falls back to the file's own URI when CameraX returns no saved URI.
                        val savedUri = outputFileResults.savedUri ?: Uri.fromFile(photoFile)
                        onSuccessTakeCapture(savedUri)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        onFailTakeMedia(exception.message)
                    }
                }
            )
        }
    }

    /**
     * 重置快照数量
     */
    internal fun resetSnapshotNum() {
        // Putting null removes the stored list, so getNowSnapshotNum returns 0 again; a recorded
        // video's duration goes with it.
        arguments?.putParcelableArrayList(
            ARG_PA_SNAPSHOT_URI_ARRAY_KEY,
            null
        )
        arguments?.remove(L_VIDEO_DURATION_KEY)
    }

    /**
     * 相机初始化
     */
    internal fun setUpCamera() {
        // Returns when the fragment is not attached to a context.
        val context: Context = context ?: return
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        log("AppCamera setUpCamera run  cameraProviderFuture.addListener")
        // The listener runs on the main executor, so bindCameraUseCases can read the preview view
        // safely on the UI thread.
        cameraProviderFuture.addListener(
            Runnable {
                // get() does not wait here because the listener runs only after the future
                // completes.
                mCameraProvider = cameraProviderFuture.get()
                bindCameraUseCases()
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        log("AppCameraFragment onCreateView is run")

        return inflater.inflate(R.layout.fragment_portrait_camera, container, false).let {
            val bind = FragmentPortraitCameraBinding.bind(it)
            bind.apply {
                // 切换闪光灯模式
                cameraFlashToggle.setOnClickListener(FlashToggleClickListener(bind, this@AppCameraFragment))
                cameraCancelOrRetryBtn.setOnClickListener {
                    // A visible sure button means a capture has finished, so this button retries;
                    // otherwise it cancels and closes the activity.
                    if (cameraSureBtn.visibility == View.VISIBLE) {
                        // 重拍：清空已拍记录并恢复初始界面
                        resetSnapshotNum()
                        mCurFinishTakeMedia.set(false)
                        initVisibility(bind)
                    } else {
                        activity?.finish()
                    }
                }
                cameraSureBtn.setOnClickListener { onFinishedSnapshot() }

                setOnTakeBtnTouchListener(
                    {
                        // A tap takes a photo unless the type is video or capturing has already
                        // finished.
                        if (getNowCameraType() == CameraType.OnlyVideo) {
                            // 视频已经触发了
                            log("now ing take video or api set only video")
                        } else {
                            // 如果 已经完成
                            if (mCurFinishTakeMedia.get()) {
                                log("now finish take media, needn't get picture")
                            } else {
                                onTakeSnapshot()
                                log("setOnTakeBtnTouchListener to onTakeSnapshot")
                            }
                        }
                    },
                    // 长按开始录像（仅拍照模式不录像；15 秒倒计时结束自动停止）
                    TakeVideoAction(bind, this@AppCameraFragment),
                    {
                        log("AppCamera in onCancelLongEvent " +
                                "mCountDownAnimator:${mCountDownAnimator?.isRunning}")
                        // Ending the long press stops recording; onStopTakeVideo's lock and flag
                        // make repeated stops harmless.
                        onStopTakeVideo()
                        log("AppCamera in 2 onCancelLongEvent " +
                                "mCountDownAnimator:${mCountDownAnimator?.isRunning}")
                    }
                )
                initVisibility(bind)
                mRootBinding = bind
                cameraPreview.post(CameraPostRunnable)
                // Camera setup waits for the first layout, when the preview has a display, and the
                // listener removes itself so setUpCamera runs once per view.
                cameraPreview.viewTreeObserver.let {
                    it.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // 预览布局完成后初始化相机
                                cameraPreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                setUpCamera()
                            }
                        }
                    )
                }
                root.apply {
                    // Fullscreen is re-applied whenever the system changes the UI visibility.
                    systemUiVisibility = FLAGS_FULLSCREEN
                    setOnSystemUiVisibilityChangeListener { systemUiVisibility = FLAGS_FULLSCREEN }
                }
            }.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels the countdown without removing its listeners.
        mCountDownAnimator?.cancel()
        mCountDownAnimator = null

        // Shut down our background executor
        mCameraExecutor?.shutdown()
        // Camera references are dropped with the view; setUpCamera fills them again for a new
        // view.
        mCameraProvider = null

        mVideoCapture = null
        mImageCapture = null
        mCamera = null

        // With the binding null, late capture callbacks update nothing.
        mRootBinding = null
        log("AppCameraFragment onDestroyView is run")
    }

    override fun onPause() {
        super.onPause()
        log("AppCameraFragment onPause is run")
    }

    companion object {
        /** Enable immersive mode */
        private const val FLAGS_FULLSCREEN = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        /**
         * Flash starts off; initVisibility compares against this value to pick the icon.
         */
        private const val DEFAULT_FLASH_MODEL = ImageCapture.FLASH_MODE_OFF

        /**
         * args 快照uri key
         */
        private const val ARG_PA_SNAPSHOT_URI_ARRAY_KEY = "arg_pa_snapshot_uri_array_key"

        /**
         * 拍照数量，以字符串形式传入
         */
        const val ARG_S_SNAPSHOT_COUNT_KEY: String = "arg_s_snapshot_count_key"

        /**
         * 输入拍摄类型
         */
        const val ARG_S_CAMERA_TYPE_KEY = "arg_s_camera_type_key"

        /**
         * 拍摄所有快照 uri key
         */
        const val EXTRA_RESULT_TAKE_URIS_KEY = "extra_result_take_uris_key"

        /**
         * 拍摄所有拍摄本地视频的第一帧 uri key
         */
        const val EXTRA_RESULT_VIDEO_PREVIEW_URI_KEY = "extra_result_video_preview_uri_key"

        /**
         * 拍摄所有拍摄本地视频的时长 ms key
         */
        const val EXTRA_RESULT_VIDEO_DURATION_KEY = "extra_result_video_duration_key"

        /**
         * 传递给 activity result 的视频文件本地文件播放第一帧uri
         */
        private const val P_VIDEO_PREVIEW_URI_KEY = "p_video_preview_uri_key"

        /**
         * 传递给 activity result 的视频文件本地文件播放时长
         */
        private const val L_VIDEO_DURATION_KEY = "l_video_duration_key"

        /**
         * Reference ratio compared by aspectRatio for the 4:3 choice.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0

        /**
         * Reference ratio compared by aspectRatio for the 16:9 choice.
         */
        private const val RATIO_16_9_VALUE = 16.0 / 9.0

        /**
         * 拍照区域（圆形）
         */
        val TAKE_CAPTURE_AREA = EvmeToApplication.getInstance().resources
            .getDimensionPixelSize(R.dimen.take_capture_area)

        /**
         * 录像区域（圆形）
         */
        val TAKE_VIDEO_AREA = EvmeToApplication.getInstance().resources
            .getDimensionPixelSize(R.dimen.take_video_area)

        /**
         * 创建带拍照数量和拍摄类型参数的实例
         */
        @Suppress("unused")
        fun newInstance(
            snapshotCount: String,
            cameraType: CameraType
        ): AppCameraFragment {
            // The count is stored as a string for getSnapshotCount to parse, and the type is
            // stored by its enum name for getCameraType.
            return AppCameraFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_S_SNAPSHOT_COUNT_KEY, snapshotCount)
                    putString(ARG_S_CAMERA_TYPE_KEY, cameraType.name)
                }
            }
        }

        /**
         * 计算比例
         *
         * @param width - preview width
         * @param height - preview height
         * @return suitable aspect ratio
         */
        private fun aspectRatio(width: Int, height: Int): Int {
            // Taking max over min makes portrait and landscape give the same ratio. For example,
            // 1440 x 1080 gives 1.333, so RATIO_4_3 is returned, and ties also go to 4:3.
            val previewRatio = max(width, height).toDouble() / min(width, height)
            if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
                return AspectRatio.RATIO_4_3
            }
            return AspectRatio.RATIO_16_9
        }
    }
}

/**
 * Passes null as the first argument of AppUtils.log.
 */
private fun log(message: String) = AppUtils.log(null, message)
