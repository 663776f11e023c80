package cn.evmeto.traffic.ui.business

import androidx.recyclerview.widget.RecyclerView

/**
 * A pager adapter that loops: with more than one item it offers far more positions than it has items,
 * and every position maps back to an item.
 */
abstract class EndlessLoopAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mListData: ArrayList<T> = arrayListOf()

    fun getFactItemCount(): Int = mListData.size

    /**
     * One item or none gives the real count, so a single page does not loop.
     */
    override fun getItemCount(): Int =
        if (getFactItemCount() > 1) Int.MAX_VALUE else getFactItemCount()

    /**
     * With 3 items, position 7 maps to item 1. With no items, every position maps to 0.
     */
    fun getItemDataPosition(position: Int): Int =
        if (getFactItemCount() > 0) position % getFactItemCount() else 0

    fun getItem(position: Int): T? = mListData.getOrNull(getItemDataPosition(position))

    /**
     * A start position in the middle of the loop, on the first item, so it can be paged both ways.
     */
    fun getStartPosition(): Int =
        if (getFactItemCount() > 1) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % getFactItemCount() else 0
}
