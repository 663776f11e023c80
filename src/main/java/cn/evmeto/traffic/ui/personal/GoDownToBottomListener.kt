/*
 * Watches RecyclerView scroll-state changes and calls alreadyArriveBottom when the last visible
 * adapter position equals the final item index. Linear and grid managers report that position
 * directly. A staggered grid reports one position per span, and the largest one is used. A
 * companion helper separately checks whether the last visible row's view type is in a given set.
 */
package cn.evmeto.traffic.ui.personal

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.evmeto.traffic.utils.AppUtils

class GoDownToBottomListener(private val alreadyArriveBottom: () -> Unit) :
    RecyclerView.OnScrollListener() {

    companion object {
        @JvmOverloads
        fun judgeAlreadyCompletelyVisibleByItemType(
            view: RecyclerView,
            manager: LinearLayoutManager? = null,
            vararg itemTypes: Int
        ): Boolean {
            // An explicit manager wins; otherwise the view's layout manager is cast, and a
            // non-linear or missing one makes the cast throw, which runCatching turns into false.
            val linearManager =
                manager ?: runCatching { view.layoutManager as LinearLayoutManager }.getOrNull() ?: return false
            val lastVisibleItemPosition = linearManager.findLastVisibleItemPosition()
            // The holder is null when the position has no laid-out view, for example -1 in an
            // empty list, and that also gives false.
            val lastVisibleHolder = view.findViewHolderForAdapterPosition(lastVisibleItemPosition) ?: return false

            // Passing no itemTypes always gives false.
            return itemTypes.contains(lastVisibleHolder.itemViewType).also { result->
                if(result) AppUtils.log(null, "judgeOnScrollToCommentArea in onScrollToCommentArea invoke")
            }
        }
    }

    /**
     * Runs on every state change, such as dragging, settling or idle, so the callback can fire
     * more than once while the list rests at the bottom.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager?:return
        // Stays -1 for layout managers that none of the branches below match.
        var lastVisibleItemPosition = -1
        val nowItemCount = layoutManager.itemCount
        when (layoutManager) {
            is LinearLayoutManager -> {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            }
            is GridLayoutManager -> {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                // Each span writes its own last visible position; spans reporting 7, 9 and 8 give
                // 9.
                val lastPositions = IntArray(spanCount)
                layoutManager.findLastVisibleItemPositions(lastPositions)
                lastVisibleItemPosition = lastPositions.takeIf { it.isNotEmpty() }?.run {
                    var max = this.first()
                    for (i in 1..lastIndex) {
                        val lastVisibleItemPos = this[i]
                        if (max < lastVisibleItemPos) {
                            max = lastVisibleItemPos
                        }
                    }
                    max
                } ?: -1
            }
        }
        AppUtils.log(
            null,
            "GoDownToBottomListener lastVisibleItemPosition:$lastVisibleItemPosition(nowItemCount - 1):${nowItemCount - 1}"
        )
        // With zero items both sides are -1, so an empty list also counts as being at the bottom;
        // with 10 items the callback needs position 9.
        if (lastVisibleItemPosition == nowItemCount - 1) {
            alreadyArriveBottom()
        }
    }
}
