/*
 * Adds grid spacing to RecyclerView items, with the column count, grid start, item count, spacings
 * and outer margins all passed in. getItemOffsets passes each view's adapter position straight to
 * ensureImageUploadArea, which derives the row and column relative to gridAreaStartPosition and
 * sets all four offsets.
 */
package cn.evmeto.traffic.ui.business.detail

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.evmeto.traffic.utils.AppUtils

import kotlin.math.ceil

class BusinessTypeItemDecoration(
    private val gridColsCount: Int,
    private val gridAreaCount: Int,
    private val gridAreaStartPosition: Int,
    private val startOrEndSpacing: Int,
    private val topOrBottomSpacing: Int,
    private val gridAreaBottom: Int,
    private val gridAreaTop: Int
) : RecyclerView.ItemDecoration() {

    /** Sets the spacing of an item inside the grid. */
    private fun ensureImageUploadArea(outRect: Rect, view: View, position: Int) {
        val itemCount = gridAreaCount
        val colsCount = gridColsCount
        val rowsCount = ceil(itemCount * 1.0f / colsCount).toInt()
        val isFirstRow = gridAreaStartPosition <= position && gridAreaStartPosition + colsCount > position
        val positionInGridArea = position - gridAreaStartPosition
        val isLastRow = ceil((positionInGridArea + 1) * 1.0f / colsCount).toInt() == rowsCount
        val curCols = positionInGridArea % colsCount
        val isFirstCols = curCols == 0
        val isLastCols = (positionInGridArea + 1) % colsCount == 0
        AppUtils.log(null, "BusinessTypeItemDecoration position: " + position + " \n" + "positionInGridArea: " + positionInGridArea + " curCols: " + (curCols + 1) + "\n" + "itemCount: " + itemCount + " colsCount: " + colsCount + " rowsCount: " + rowsCount + "\n" + "isFirstRow: " + isFirstRow + ", isLastRow: " + isLastRow + ", \n" + "isFirstCols:" + isFirstCols + ", isLastCols:" + isLastCols)
        val margin = startOrEndSpacing
        // Each item gives up itemT of width, and middle column c gets left c*itemA with the rest
        // on the right: for 4 columns and a 12 px margin, itemT = 9 and itemA = 3, giving 3/6 and
        // 6/3, and gaps of 9+3, 6+6 and 3+9.
        val itemT = ((colsCount - 1) * margin * 1.0f / colsCount).toInt()
        val itemA = (margin * 1.0f / colsCount).toInt()
        if (isFirstCols) {
            // Outer edges of the first and last columns get the view's elevation, truncated to
            // whole pixels.
            outRect.left = view.elevation.toInt()
            outRect.right = itemT
        } else if (isLastCols) {
            outRect.left = itemT
            outRect.right = view.elevation.toInt()
        } else {
            outRect.left = curCols * itemA
            outRect.right = itemT - outRect.left
        }
        if (isFirstRow) {
            // Rows share topOrBottomSpacing halved and truncated on each facing side, so an odd
            // spacing of 5 gives a gap of 4.
            outRect.top = gridAreaTop
            outRect.bottom = if (isLastRow) gridAreaBottom else (topOrBottomSpacing / 2.0f).toInt()
        } else if (isLastRow) {
            outRect.top = (topOrBottomSpacing / 2.0f).toInt()
            outRect.bottom = gridAreaBottom
        } else {
            outRect.top = (topOrBottomSpacing / 2.0f).toInt()
            outRect.bottom = (topOrBottomSpacing / 2.0f).toInt()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = runCatching { view.layoutParams as RecyclerView.LayoutParams }.getOrNull()
        if (params != null) {
            ensureImageUploadArea(outRect, view, params.viewAdapterPosition)
        }
    }
}
