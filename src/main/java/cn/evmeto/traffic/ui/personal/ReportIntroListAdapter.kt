/*
 * Shows a paged list of report examples with ListAdapter, where each row is a Bundle typed by
 * "i_item_type_key". Rows are matched by type plus "s_item_id". A footer of type 100 may sit last,
 * and footerData exposes it to the caller. The footer's visibility is a flag held outside the
 * list, so notifyFooterVisible can show or hide it without submitting a new list. A tapped row
 * posts ITEM_CLICK with its own Bundle to the receiver id stored in that Bundle.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.GlideApp
import cn.evmeto.traffic.databinding.ItemReportIntroCommonBinding
import cn.evmeto.traffic.ui.extensions.setClickListener

/**
 * The report examples: rows of type 10 and, while there is a next page, a footer of type 100.
 */
class ReportIntroListAdapter private constructor() :
    ListAdapter<Bundle, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val ITEM_TYPE_FOOTER = 100

        fun newInstance() = ReportIntroListAdapter()

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Bundle>() {
            // Footers have no "s_item_id", so both sides read null and any two footers count as
            // the same item.
            override fun areItemsTheSame(oldItem: Bundle, newItem: Bundle): Boolean =
                oldItem.getInt("i_item_type_key") == newItem.getInt("i_item_type_key") &&
                        oldItem.getString("s_item_id") == newItem.getString("s_item_id")

            // Matched by identity, so a rebuilt Bundle for the same example always rebinds.
            override fun areContentsTheSame(oldItem: Bundle, newItem: Bundle): Boolean =
                oldItem === newItem
        }
    }

    class ReportIntroViewHolder(
        parent: ViewGroup,
        val mLayoutBinding: ItemReportIntroCommonBinding =
            ItemReportIntroCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(mLayoutBinding.root) {

        fun bind(item: Bundle) {
            mLayoutBinding.reportIntroName.text = item.getString("s_item_name")
            // Glide ties the request to the view, so a recycled row's earlier image load is
            // replaced by this one.
            GlideApp.with(mLayoutBinding.reportIntroIcon).load(item.getString("s_item_icon_url"))
                .into(mLayoutBinding.reportIntroIcon)
            // The click listener is set only when the row carries a receiver id.
            item.getString("s_event_receiver_id_key")?.let { receiverId ->
                mLayoutBinding.root.setClickListener(receiverId, ReportIntroEvent.ITEM_CLICK) { item }
            }
        }
    }

    /**
     * Starts visible and is applied only when a footer row is bound.
     */
    private var isFooterVisible = true

    /**
     * The footer row, which carries the next page's URL.
     */
    val footerData: Bundle?
        get() = currentList.lastOrNull()?.takeIf { it.getInt("i_item_type_key") == ITEM_TYPE_FOOTER }

    /**
     * The flag is always stored. A rebind happens only if the current last row is a footer;
     * otherwise the flag waits for the next footer bind.
     */
    fun notifyFooterVisible(visible: Boolean) {
        isFooterVisible = visible
        footerData?.let { notifyItemChanged(currentList.lastIndex) }
    }

    /**
     * The stored type is used as is, so any value other than 100 inflates an example row.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).getInt("i_item_type_key")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM_TYPE_FOOTER) LoadingNextFooterViewHolder(parent) else ReportIntroViewHolder(parent)

    /**
     * GONE rather than INVISIBLE, so a hidden footer takes no space.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReportIntroViewHolder -> holder.bind(getItem(position))
            is LoadingNextFooterViewHolder ->
                holder.itemView.visibility = if (isFooterVisible) View.VISIBLE else View.GONE
        }
    }
}
