/*
 * Starts video capture unless the camera type is picture-only or a capture has already finished.
 * It records the user's choice as video and rebinds to a single video surface when combination
 * isn't supported. It then shows the video button, and when the button fires, a guarded start
 * begins recording with a countdown that stops it.
 */
package cn.evmeto.traffic.ui.business.snapshot

import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.evmeto.traffic.repository.model.CameraType
import cn.evmeto.traffic.utils.AppUtils

class TakeVideoAction(
    private val binding: FragmentPortraitCameraBinding,
    private val fragment: AppCameraFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.getNowCameraType() == CameraType.OnlyPicture) {
            AppUtils.log(null, "now ing take picture or api set only picture")
            return
        } else if (fragment.mCurFinishTakeMedia.get()) {
            AppUtils.log(null, "now finish take media, needn't get video")
            return
        }
        fragment.mUserSelectedCameraType = CameraType.OnlyVideo
        // Rebinding happens only when the stored preference says combined use cases aren't
        // supported.
        if (!fragment.mCameraSharedPreferences.supportCombinationFlag) {
            fragment.bindChangeToOneSurface(CameraType.OnlyVideo)
        }
        binding.showTakeVideoBtn {
            // The Boolean result only decides whether the success log runs, and the lambda creates
            // the countdown.
            if (fragment.onSafeStartTakeVideo {
                    // The animator is kept on the fragment, and its finish callback stops the
                    // recording.
                    fragment.mCountDownAnimator = binding.startCaptureCountDownAnimator {
                        AppUtils.log(null, "AppCamera startCaptureCountDownAnimator in onFinish")
                        fragment.onStopTakeVideo()
                    }
                }) {
                AppUtils.log(null, "AppCamera onSafeStartTakeVideo is success")
            }
        }
    }
}
