/*
 * Adds spacing around RecyclerView items: adapter position 0 gets title margins, and the
 * gridAreaCount items from position 1 get grid spacing. getItemOffsets finds each view's adapter
 * position and passes grid items to ensureImageUploadArea, which works out the item's row and
 * column and sets all four offsets. isPositiveEnergy picks either three columns with 6dp gaps, or
 * two columns with 12dp vertical and 16dp horizontal gaps.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.evmeto.traffic.EvmeToApplication
import cn.bdjjzd.traffic.R

import common.android.ext.dpToPx

import cn.evmeto.traffic.utils.AppUtils

import kotlin.math.ceil
import kotlin.math.floor

/**
 * gridAreaCount is read on each getItemOffsets call, so a new value applies to offsets computed
 * after it is set.
 */
class BusinessDetailItemDecoration(var gridAreaCount: Int, resources: Resources, isPositiveEnergy: Boolean) :
    RecyclerView.ItemDecoration() {
    private val titleTopMargin: Int = resources.getDimensionPixelOffset(R.dimen.detail_upload_area_title_top_margin)
    private val titleBottomMargin: Int = resources.getDimensionPixelSize(R.dimen.detail_upload_area_title_bottom_margin)
    private val gridAreaBottom: Int = resources.getDimensionPixelSize(R.dimen.detail_upload_area_last_rows_bottom_margin)
    private val topOrBottomSpacing: Int = if (isPositiveEnergy) 6.dpToPx() else 12.dpToPx()
    private val startOrEndSpacing: Int = if (isPositiveEnergy) 6.dpToPx() else 16.dpToPx()
    private val gridAreaStartPosition = 1
    private val gridColsCount: Int = if (isPositiveEnergy) 3 else 2

    /** Sets the spacing of an item inside the image upload grid. */
    private fun ensureImageUploadArea(outRect: Rect, view: View, position: Int) {
        val itemCount = gridAreaCount
        val colsCount = gridColsCount
        // Rows round up: 5 items in 3 columns give ceil(5/3) = 2 rows.
        val rowsCount = ceil(itemCount * 1.0f / colsCount).toInt()
        val isFirstRow = gridAreaStartPosition <= position && gridAreaStartPosition + colsCount > position
        val positionInGridArea = position - gridAreaStartPosition
        // An item is in the last row when its 1-based row number equals rowsCount; with 5 items in
        // 3 columns, grid index 3 gives ceil(4/3) = 2.
        val isLastRow = ceil((positionInGridArea + 1) * 1.0f / colsCount).toInt() == rowsCount
        // curCols holds the item's 1-based row number and is only logged.
        val curCols = floor(positionInGridArea * 1.0f / colsCount).toInt() + 1
        val colIndex = positionInGridArea % colsCount
        val isFirstCols = colIndex == 0
        val isLastCols = (positionInGridArea + 1) % colsCount == 0
        AppUtils.log(null, "BusinessDetailItemDecoration position: " + position + " \n" + "positionInGridArea: " + positionInGridArea + " curCols: " + curCols + "\n" + "itemCount: " + itemCount + " colsCount: " + colsCount + " rowsCount: " + rowsCount + "\n" + "isFirstRow: " + isFirstRow + ", isLastRow: " + isLastRow + ", \n" + "isFirstCols:" + isFirstCols + ", isLastCols:" + isLastCols)
        val margin = startOrEndSpacing
        // itemT is the gap space shared by a row and itemA each item's equal share, so all columns
        // keep the same width: for 3 columns and a 6 px margin, itemT = 12 and itemA = 4, giving
        // left/right 0/4, 2/2 and 4/0, so each gap is 6.
        val itemT = (colsCount - 1) * margin
        val itemA = itemT / colsCount
        if (isFirstCols) {
            outRect.left = 0
            outRect.right = itemA
        } else if (isLastCols) {
            outRect.left = itemA
            outRect.right = 0
        } else {
            outRect.left = margin - itemA
            outRect.right = itemA - outRect.left
        }
        AppUtils.log(null, "BusinessDetailItemDecoration position: " + position + " \n" + " outRect.left: " + outRect.left + " outRect.right: " + outRect.right + " startOrEndSpacing: " + startOrEndSpacing + "\n" + " itemT: " + itemT + " itemA: " + itemA)
        if (isFirstRow) {
            outRect.top = 0
            // Vertical spacing is halved on each side, so two neighbouring rows together give the
            // full spacing; a single row is the last one too.
            outRect.bottom = if (isLastRow) gridAreaBottom else topOrBottomSpacing / 2
        } else if (isLastRow) {
            outRect.top = topOrBottomSpacing / 2
            outRect.bottom = gridAreaBottom
        } else {
            outRect.top = topOrBottomSpacing / 2
            outRect.bottom = topOrBottomSpacing / 2
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The cast runs inside runCatching, so a view whose layout params are missing or of
        // another type keeps only the base class offsets.
        val params = runCatching { view.layoutParams as RecyclerView.LayoutParams }.getOrNull()
        if (params != null) {
            val position = params.viewAdapterPosition
            if (position == 0) {
                outRect.top = titleTopMargin
                outRect.bottom = titleBottomMargin
            }
            val adapter = parent.adapter
            if (adapter != null) {
                val totalItemCount = adapter.itemCount
                // Only positions 1 to gridAreaCount count as grid items; position 0 keeps just the
                // title margins, and a position of -1 matches neither.
                if (gridAreaCount > 0 && gridAreaStartPosition <= position && gridAreaStartPosition + gridAreaCount > position) {
                    ensureImageUploadArea(outRect, view, position)
                }
            }
        }
    }
}
