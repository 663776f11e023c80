/*
 * Reports a failed capture with a toast, using the generic error text when message is null, then
 * restores the fragment's default control visibility.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.widget.Toast
import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.bdjjzd.traffic.R

fun showTakeMediaFailure(
    binding: FragmentPortraitCameraBinding,
    fragment: AppCameraFragment,
    message: String?
) {
    Toast.makeText(fragment.context, message ?: fragment.getString(R.string.take_media_error), Toast.LENGTH_SHORT)
        .show()
    fragment.initVisibility(binding)
}
