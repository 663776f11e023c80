package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The personal centre list: the header, the report records and, while there is a next page, a
 * loading footer. Each row is a Bundle whose "i_item_type_key" is a [PersonalItemType].
 */
class PersonalListAdapter private constructor() :
    ListAdapter<Bundle, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The constructor is private; this is the only way to make one.
         */
        fun newInstance() = PersonalListAdapter()

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Bundle>() {
            // Rows without a report record, such as header and footer, compare null with null, so
            // their type alone matches them.
            override fun areItemsTheSame(oldItem: Bundle, newItem: Bundle): Boolean =
                oldItem.getInt("i_item_type_key") == newItem.getInt("i_item_type_key") &&
                        oldItem.get("p_report_record_obj_key") == newItem.get("p_report_record_obj_key")

            // Rows are rebuilt as new Bundles whenever their data changes, so only the same Bundle
            // counts as unchanged.
            override fun areContentsTheSame(oldItem: Bundle, newItem: Bundle): Boolean =
                oldItem === newItem
        }
    }

    override fun getItemViewType(position: Int): Int =
        PersonalItemType.Companion().valueOfItemType(getItem(position).getInt("i_item_type_key")).itemType

    /**
     * Every type other than Header and Foot becomes a report record row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (PersonalItemType.Companion().valueOfItemType(viewType)) {
            PersonalItemType.Header -> PersonalHeaderViewHolder(parent)
            PersonalItemType.Foot -> LoadingNextFooterViewHolder(parent)
            else -> ReportRecordViewHolder(parent)
        }

    /**
     * The loading footer has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PersonalHeaderViewHolder -> holder.bind(getItem(position))
            is ReportRecordViewHolder -> holder.bind(getItem(position))
        }
    }
}
