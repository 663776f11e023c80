/*
 * Shows the report types as a grid: the caller fills the list of type Bundles, and each position's
 * Bundle is bound to a new or recycled holder.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The report-type grid: one BusinessTypeViewHolder per type Bundle.
 */
class BusinessTypeGridAdapter : RecyclerView.Adapter<BusinessTypeViewHolder>() {

    /**
     * Filled and changed only by the caller, which must also notify the adapter.
     */
    val mListData: ArrayList<Bundle> = arrayListOf()

    override fun getItemCount(): Int = mListData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessTypeViewHolder =
        BusinessTypeViewHolder(parent)

    override fun onBindViewHolder(holder: BusinessTypeViewHolder, position: Int) {
        holder.bind(mListData[position])
    }
}
