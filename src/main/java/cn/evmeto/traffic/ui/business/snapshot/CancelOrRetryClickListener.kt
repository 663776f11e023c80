/*
 * Handles the cancel/retry button. When its label equals the cancel text, it finishes the host
 * activity. Otherwise it clears the snapshot cache on an IO coroutine. It then resets the
 * fragment's snapshot count, the control visibility and the finished-media flag so that another
 * capture can start.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CancelOrRetryClickListener(
    private val binding: FragmentPortraitCameraBinding,
    private val fragment: AppCameraFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (binding.cameraCancelOrRetryBtn.text == fragment.getString(R.string.camera_cancel_text)) {
            fragment.activity?.finish()
        } else {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // Delete the snapshot cache bottom-up, tracking whether every file is gone
                val deleteState =
                    AppCameraConstants.getSnapshotRootDirIfExist()?.walkBottomUp()
                        ?.fold(true) { deleteState: Boolean, it: File ->
                            (it.delete() || !it.exists()) && deleteState
                        }
                // deleteState is null when the root directory does not exist, and true only if
                // every walked entry was deleted or was already absent.
                AppUtils.log(null, "AppCameraFragment mSnapshotCacheDir deleteState: $deleteState")
            }
            // These resets run right after the launch, without waiting for the deletion coroutine
            // to finish.
            fragment.resetSnapshotNum()
            fragment.initVisibility(binding)
            fragment.mCurFinishTakeMedia.set(false)
        }
    }
}
