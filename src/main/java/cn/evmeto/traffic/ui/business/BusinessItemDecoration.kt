/*
 * Sets the spacing around each cell of a grid list whose adapter position 0 is a header. Items
 * after the header are renumbered from 0, and each cell's row and column are worked out from the
 * grid's span count. Dimension resources are then chosen for the top, bottom, left and right
 * offsets. The header, non-grid layouts and a missing adapter return early, so they keep the zero
 * offsets set by the base call.
 */
package cn.evmeto.traffic.ui.business

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import kotlin.math.ceil

/**
 * 业务网格列表的Item间距
 */
class BusinessItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // The base ItemDecoration zeroes outRect, so any side not assigned below stays 0.
        super.getItemOffsets(outRect, view, parent, state)
        // 设置除title之外的Item间距
        runCatching {
            // A failed or null cast yields null, which skips all spacing.
            view.layoutParams as? RecyclerView.LayoutParams
        }.getOrNull()?.apply {
            // This return leaves getItemOffsets entirely.
            val layoutManager = runCatching { parent.layoutManager as? GridLayoutManager }
                .getOrNull() ?: return
            val adapter = parent.adapter ?: return
            // 列数
            val colsCount = layoutManager.spanCount
            // the grid's items, less the header
            val itemCount = adapter.itemCount - 1
            // 行数
            val rowsCount = ceil((1.0f * itemCount / colsCount).toDouble()).toInt()
            // An adapter holding only the header gives an itemCount of 0, so this returns.
            if (rowsCount < 1 || colsCount < 1 || itemCount < 1) return
            // 去除头部位置数
            val gridStartPosition = viewAdapterPosition.takeIf { it != 0 }?.minus(1) ?: return
            // 第一行
            val isFirstRow = gridStartPosition < colsCount
            // 最后一行
            val isLastRow = ceil((1.0f * (gridStartPosition + 1) / colsCount).toDouble()).toInt() == rowsCount
            // 第一列
            val isFirstCols = gridStartPosition % colsCount == 0
            // 最后一列
            val isLastCols = (gridStartPosition + 1) % colsCount == 0

            AppUtils.log(
                msg = "BusinessItemDecoration " +
                        "gridStartPosition: $gridStartPosition \n" +
                        "itemCount: $itemCount colsCount: $colsCount rowsCount: $rowsCount\n" +
                        "isFirstRow: $isFirstRow, isLastRow: $isLastRow, \n" +
                        "isFirstCols:$isFirstCols, isLastCols:$isLastCols"
            )

            // With spanCount 3 and 7 grid items, rowsCount is ceil(7/3) = 3. Adapter position 7
            // becomes grid index 6, and its row is ceil(7/3) = 3, so it is in the last row. Since
            // 6 % 3 == 0, it is also in the first column.
            outRect.top = if (isFirstRow) {
                view.resources.getDimensionPixelSize(R.dimen.business_item_vertical1_margin)
            } else {
                view.resources.getDimensionPixelSize(R.dimen.business_item_vertical2_margin)
            }
            // Only last-row cells get a bottom offset.
            if (isLastRow) {
                outRect.bottom =
                    view.resources.getDimensionPixelSize(R.dimen.business_item_vertical0_margin)
            }
            // 列首位左右边间距不同
            if (isFirstCols) {
                // First-column cells take horizontal0 on the left and horizontal1 on the right.
                // Every other column gets the mirror of this.
                outRect.left =
                    view.resources.getDimensionPixelSize(R.dimen.business_item_horizontal0_margin)
                outRect.right =
                    view.resources.getDimensionPixelSize(R.dimen.business_item_horizontal1_margin)
            } else {
                outRect.right =
                    view.resources.getDimensionPixelSize(R.dimen.business_item_horizontal0_margin)
                outRect.left =
                    view.resources.getDimensionPixelSize(R.dimen.business_item_horizontal1_margin)
            }
        }
    }
}
