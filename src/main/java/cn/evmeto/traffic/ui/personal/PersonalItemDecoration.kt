/*
 * Gives report record rows a top gap by checking each child's view type; every other row gets no
 * offset.
 */
package cn.evmeto.traffic.ui.personal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R

/**
 * Leaves a gap above each report record row.
 */
class PersonalItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (holder.itemViewType == PersonalItemType.ReportRecordItem.itemType) {
            // The dimension is read in pixels on each call; for other types, outRect stays as
            // RecyclerView handed it in.
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.personal_item_spacing)
        }
    }
}
