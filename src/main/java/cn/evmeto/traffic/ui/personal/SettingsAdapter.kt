package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The settings and account rows; each row is a Bundle whose "i_item_type_key" is a
 * [SettingsItemType].
 */
class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list and must notify the adapter themselves.
     */
    val mListData: ArrayList<Bundle> = arrayListOf()

    override fun getItemCount(): Int = mListData.size

    override fun getItemViewType(position: Int): Int =
        SettingsItemType.Companion().valueOfItemType(mListData[position].getInt("i_item_type_key")).itemType

    /**
     * Unmatched types fall back to the common row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (SettingsItemType.Companion().valueOfItemType(viewType)) {
            // No binding is handed in, the holder inflates its own.
            SettingsItemType.Btn -> SettingsBtnViewHolder(parent)
            SettingsItemType.Text -> SettingsTextViewHolder(parent)
            else -> SettingsCommonViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mListData[position]
        when (holder) {
            is SettingsBtnViewHolder -> holder.bind(item)
            is SettingsTextViewHolder -> holder.bind(item)
            is SettingsCommonViewHolder -> holder.bind(item)
        }
    }
}
