/*
 * Toggles the capture flash between off and on. It keeps the fragment's mNowFlashMode, the flag
 * icon and a toast in step, then pushes the mode to the current ImageCapture.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.view.View
import android.widget.Toast
import androidx.camera.core.ImageCapture
import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.bdjjzd.traffic.R

class FlashToggleClickListener(
    private val binding: FragmentPortraitCameraBinding,
    private val fragment: AppCameraFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a flash unit, only a tip is shown and the mode stays unchanged.
        if (!fragment.mHasFlashUnit) {
            Toast.makeText(fragment.context, R.string.camera_no_flash_tip, Toast.LENGTH_SHORT).show()
            return
        }
        // Any mode other than off, such as auto, counts as on and switches to off.
        if (fragment.mNowFlashMode == ImageCapture.FLASH_MODE_OFF) {
            fragment.mNowFlashMode = ImageCapture.FLASH_MODE_ON
            binding.cameraFlashFlag.setImageResource(R.drawable.ic_camera_flash_opening)
            Toast.makeText(fragment.context, R.string.camera_open_flash_tip, Toast.LENGTH_SHORT).show()
        } else {
            fragment.mNowFlashMode = ImageCapture.FLASH_MODE_OFF
            binding.cameraFlashFlag.setImageResource(R.drawable.ic_camera_flash_closing)
            Toast.makeText(fragment.context, R.string.camera_close_flash_tip, Toast.LENGTH_SHORT).show()
        }
        // When no ImageCapture exists, only the stored mode changes.
        fragment.mImageCapture?.flashMode = fragment.mNowFlashMode
    }
}
