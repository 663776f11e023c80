package cn.evmeto.traffic.ui.business.snapshot

import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.evmeto.traffic.repository.model.CameraType
import e.a.a.a.v0.m.l1.a

class TakeVideoAction(
    private val binding: FragmentPortraitCameraBinding,
    private val fragment: AppCameraFragment
) : () -> Unit {
    override fun invoke() {
        // Video is refused in picture-only mode and after media has already been taken.
        if (fragment.getNowCameraType() == CameraType.OnlyPicture) {
            a.a(null, "now ing take picture or api set only picture", 1)
            return
        } else if (fragment.mCurFinishTakeMedia.get()) {
            a.a(null, "now finish take media, needn't get video", 1)
            return
        }
        fragment.mUserSelectedCameraType = CameraType.OnlyVideo
        // Without combined-surface support, the camera is rebound to a single video surface before
        // recording.
        if (!fragment.mCameraSharedPreferences.supportCombinationFlag) {
            fragment.bindChangeToOneSurface(CameraType.OnlyVideo)
        }
        binding.showTakeVideoBtn {
            if (fragment.onSafeStartTakeVideo {
                    // When the countdown finishes, recording stops by itself.
                    fragment.mCountDownAnimator = binding.startCaptureCountDownAnimator {
                        a.a(null, "AppCamera startCaptureCountDownAnimator in onFinish", 1)
                        fragment.onStopTakeVideo()
                    }
                }) {
                a.a(null, "AppCamera onSafeStartTakeVideo is success", 1)
            }
        }
    }
}
