/*
 * Handles an upload result by storing it in the fragment's mSubmitContentRecorder under the
 * position recorded for the captured media URI. The Bundle argument is not read.
 */
package cn.evmeto.traffic.ui.business.detail

import android.net.Uri
import android.os.Bundle

class UploadMediaResultCallback(
    @JvmField val uploadApiResult: String,
    @JvmField val fragment: BusinessDetailFragment,
    @JvmField val takeMediaUri: Uri,
    @JvmField val uploadApiResponseData: Bundle
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        val postion = fragment.mSubmitContentRecorder.getPosition(takeMediaUri.toString())
        // -1 means the URI was not recorded, so nothing is stored.
        if (postion != -1) {
            fragment.mSubmitContentRecorder.putUploadedMedia(postion, takeMediaUri.toString(), uploadApiResult)
            if (!fragment.isPositiveEnergy() && fragment.mSubmitContentRecorder.isOkOfFirstValue()) {
                fragment.onGetTemporaryLocation()
            }
        }
    }
}
