/*
 * Gives each grid position a span size: the full SPAN_COUNT outside the upload media range,
 * otherwise SPAN_ONE_THIRD_SIZE or SPAN_HALF_SIZE depending on isPositiveEnergy.
 */
package cn.evmeto.traffic.ui.business.detail

import androidx.recyclerview.widget.GridLayoutManager

class UploadSpanSizeLookup(
    private val uploadImageAreaStartPosition: Int,
    private val fragment: BusinessDetailFragment,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // The range runs from the start position through the item count, both inclusive. For
        // example, with start 3 and count 5, positions 3 to 5 share a row while 2 and 6 take the
        // full row.
        val endPosition = fragment.getUploadMediaItemCount()
        // Items outside the upload area take the whole row; media items share it.
        return if (uploadImageAreaStartPosition > position || endPosition < position) {
            BusinessDetailFragment.SPAN_COUNT
        } else if (fragment.isPositiveEnergy()) {
            BusinessDetailFragment.SPAN_ONE_THIRD_SIZE
        } else {
            BusinessDetailFragment.SPAN_HALF_SIZE
        }
    }
}
