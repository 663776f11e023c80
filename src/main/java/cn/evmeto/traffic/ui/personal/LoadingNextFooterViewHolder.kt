package cn.evmeto.traffic.ui.personal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.databinding.ItemLoadingNextFooterBinding

/**
 * The last row of a paged list while a next page is being loaded.
 */
class LoadingNextFooterViewHolder(
    parent: ViewGroup,
    val mLayoutBinding: ItemLoadingNextFooterBinding =
        ItemLoadingNextFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(mLayoutBinding.root)
