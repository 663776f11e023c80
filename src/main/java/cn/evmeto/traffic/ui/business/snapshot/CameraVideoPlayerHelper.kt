/*
 * Plays one video from a Uri in a PlayerView, tied to a Fragment's lifecycle. playerVideo
 * registers the helper as a lifecycle observer and player listener, prepares a progressive source,
 * and posts a task 300 ms later that shows the view, attaches the player and starts playback.
 * Player callbacks pass the first rendered frame to onReady and the ended state to onEnded.
 * Lifecycle events pause and resume playback and release the player on destroy, while clear resets
 * the player without releasing it.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.AppUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener

class CameraVideoPlayerHelper() : LifecycleObserver, Player.EventListener,
    VideoListener {


    //暂停标识，恢复时据此继续播放
    private var hasBeenOnPause = false
    /**
     * Set by playerVideo, so calling clear before the first playerVideo call does nothing.
     */
    private var mAttachLifecycle: Lifecycle? = null
    /**
     * Kept so clear can cancel the pending delayed task on the same view it was posted to.
     */
    private var mPlayerView: PlayerView? = null
    //延迟显示播放器，延迟为 300ms
    private var mDelayRunnable: Runnable? = null
    //播放器
    private val mExoPlayer: SimpleExoPlayer by lazy { SimpleExoPlayer.Builder(EvmeToApplication.getAppContext()).build() }
    //播放完成回调
    private var mOnEnded:(()->Unit)?=null
    //首帧渲染回调
    private var mOnReady:(()->Unit)?=null

    fun clear() {
        mAttachLifecycle?.let {
            mExoPlayer.seekTo(0,C.TIME_UNSET)
            // Resetting drops the prepared source, and playWhenReady is then set false so a later
            // prepare does not start playback before the delayed reveal runs.
            mExoPlayer.stop(true)
            mExoPlayer.playWhenReady = false
            mExoPlayer.removeVideoListener(this)
            mExoPlayer.removeListener(this)
            mDelayRunnable?.let{
                mPlayerView?.removeCallbacks(it)
                mDelayRunnable = null
            }
            mOnEnded = null
            mOnReady = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mExoPlayer.removeVideoListener(this)
        mExoPlayer.removeListener(this)
        mExoPlayer.release()
        // Detaching the observer stops any further lifecycle events from reaching this helper
        // after the player is released.
        mAttachLifecycle?.removeObserver(this)
        mOnEnded = null
        mOnReady = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mExoPlayer.playWhenReady = false
        hasBeenOnPause = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Resumes only playback that onPause stopped. When addObserver replays ON_RESUME for a
        // fragment that is already resumed, the flag is false, so playback still waits for the
        // delayed task.
        if (hasBeenOnPause) {
            mExoPlayer.playWhenReady = true
            hasBeenOnPause = false
        }
    }


    @JvmOverloads
    fun playerVideo(videoUri:Uri,playerView:PlayerView,fragment: Fragment,onReady: () -> Unit = {},onEnded:()->Unit={}) {
        val lifecycle = fragment.lifecycle
        // Adding the observer to a fragment that is already started or resumed delivers the missed
        // events to it at once.
        lifecycle.addObserver(this)

        //设置播放源
        mAttachLifecycle = lifecycle
        // The source type is fixed to MP4 here, so only the progressive branch of
        // createMediaSource is used by this call.
        mExoPlayer.prepare(createMediaSource(AppVideoMimeType.MP4,videoUri))

        //添加监听器
        mExoPlayer.addListener(this)
        mExoPlayer.addVideoListener(this)

        //重新播放删除旧的检查显示控制器消息
        mDelayRunnable?.let{
            // A repeated call cancels the earlier reveal, so only the newest task runs.
            playerView.removeCallbacks(it)
            mDelayRunnable = null
        }
        val runnable = Runnable {
            playerView.visibility = View.VISIBLE
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            playerView.player = mExoPlayer
            mExoPlayer.playWhenReady = true
        }
        mDelayRunnable = runnable
        mPlayerView = playerView
        // For example, a call at time t shows the view and requests playback at t + 300 ms.
        // Calling again inside that window starts the 300 ms count again.
        playerView.postDelayed(runnable, 300L)
        mOnReady = onReady
        mOnEnded = onEnded

    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                AppUtils.log(msg = "AppCamera VideoPlayer onPlayerStateChanged playWhenReady:${playWhenReady} STATE_ENDED")
                // Runs on each transition into STATE_ENDED, unless clear or onDestroy has already
                // set the callback to null.
                mOnEnded?.invoke()
            }
            Player.STATE_READY -> {
                AppUtils.log(msg = "AppCamera VideoPlayer onPlayerStateChanged playWhenReady:${playWhenReady} STATE_READY")
            }
            else -> { }
        }
    }

    override fun onRenderedFirstFrame() {
        AppUtils.log(msg = "AppCamera VideoPlayer onRenderedFirstFrame")
        // onReady is tied to the first rendered frame rather than to STATE_READY, so it runs once
        // the video is actually drawn on the surface.
        mOnReady?.invoke()
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        AppUtils.log(msg = "AppCamera VideoPlayer onSurfaceSizeChanged")

    }

    companion object {
        private const val USER_AGENT = "EvmeToVideoPlayer"

        private val DATA_SOURCE_FACTORY: DefaultDataSourceFactory = DefaultDataSourceFactory(EvmeToApplication.getAppContext(), USER_AGENT)

        //创建播放资源
        private fun createMediaSource(type: AppVideoMimeType, uri: Uri): MediaSource {
            // The dummy manager opens no DRM sessions for any of the three source types.
            val sessionManager = DrmSessionManager.getDummyDrmSessionManager()
            return when (type) {
                AppVideoMimeType.DASH -> DashMediaSource.Factory(DATA_SOURCE_FACTORY)
                    .setDrmSessionManager(sessionManager)
                    .createMediaSource(uri)
                AppVideoMimeType.HLS -> HlsMediaSource.Factory(DATA_SOURCE_FACTORY).setDrmSessionManager(sessionManager)
                    .createMediaSource(uri)
                AppVideoMimeType.MP4 -> ProgressiveMediaSource.Factory(DATA_SOURCE_FACTORY)
                    .setDrmSessionManager(sessionManager)
                    .createMediaSource(uri)
            }
        }

    }

}
