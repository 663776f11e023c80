/*
 * Shows the business tab as a RecyclerView whose rows are Bundles. A row flagged as header gets a
 * looping banner pager with a dot indicator and two fixed items, and every other row is one grid
 * item. Each item comes either from a server HomeItemModel or from resource ids, and bindItem
 * picks the source by which key is present. Callers fill mListData and must notify the adapter
 * themselves.
 */
package cn.evmeto.traffic.ui.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.GlideApp
import cn.evmeto.traffic.databinding.ItemBusinessBinding
import cn.evmeto.traffic.databinding.ItemBusinessHeaderBinding
import cn.evmeto.traffic.event.BusinessItemEvent
import cn.evmeto.traffic.repository.model.HomeItemModel
import cn.evmeto.traffic.ui.extensions.setClickListener

/**
 * The business tab's list: a header (banner and the first two items) and then a grid of items, each a
 * Bundle as BusinessViewModel builds it. Taps are posted as BusinessItemClick to the item's receiver.
 */
class BusinessGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter never changes this list itself, so whoever edits it must call the notify
     * methods.
     */
    val mListData: ArrayList<Bundle> = arrayListOf()

    override fun getItemCount(): Int = mListData.size

    /**
     * A row is the header only when its Bundle has b_is_header_flag_key set to true; a missing key
     * reads as false, so the row becomes an item.
     */
    override fun getItemViewType(position: Int): Int =
        if (mListData[position].getBoolean("b_is_header_flag_key")) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(ItemBusinessHeaderBinding.inflate(inflater, parent, false))
        } else {
            ItemViewHolder(ItemBusinessBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(mListData[position])
            is ItemViewHolder -> bindItem(holder.binding, mListData[position])
        }
    }

    class ItemViewHolder(val binding: ItemBusinessBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderViewHolder(private val binding: ItemBusinessHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        private var mPageChangeCallback: OnIndicatorPageChangeCallback? = null

        fun bind(entities: Bundle) {
            // A missing or short header list just leaves the left or right item unbound.
            val headerItems = entities.getParcelableArrayList<Bundle>("pa_header_item_list_key")
            headerItems?.getOrNull(0)?.let { bindItem(binding.leftItem, it) }
            headerItems?.getOrNull(1)?.let { bindItem(binding.rightItem, it) }

            // A fresh banner adapter is built on each bind, so rebinding the header sends the
            // banner back to its start page.
            val bannerAdapter = BusinessBannerAdapter().apply {
                entities.getParcelableArrayList<Bundle>("pa_header_banner_list_key")?.let { mListData.addAll(it) }
            }
            // The old page callback is removed before a new one is added, so a recycled header
            // does not drive the dot indicator twice.
            mPageChangeCallback?.let { binding.businessBanner.unregisterOnPageChangeCallback(it) }
            binding.businessBanner.adapter = bannerAdapter
            // Starts mid-loop so the banner can be swiped both ways. With 3 banners, 1073741823 %
            // 3 is 0, so paging starts at 1073741823, which maps to item 0.
            binding.businessBanner.setCurrentItem(bannerAdapter.getStartPosition(), false)
            // The dots count the real banners, not the looped positions.
            binding.dotIndicator.dotCount = bannerAdapter.getFactItemCount()
            entities.getString("s_item_click_receiver_identity_key")?.let { receiverId ->
                mPageChangeCallback = OnIndicatorPageChangeCallback(binding.dotIndicator, bannerAdapter, receiverId)
                    .also { binding.businessBanner.registerOnPageChangeCallback(it) }
            }
        }
    }

    companion object {
        /**
         * These are the view types; any row that is not the header is drawn as an item.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1

        /**
         * An item from the resources (id, icon, title, describe) or from the server (p_home_item_obj_key).
         */
        private fun bindItem(binding: ItemBusinessBinding, entities: Bundle) {
            // A server model wins over the resource keys when both are present.
            val homeItemModel = entities.getParcelable<HomeItemModel>("p_home_item_obj_key")
            if (homeItemModel != null) {
                binding.titleText.text = homeItemModel.title
                binding.describeText.text = homeItemModel.describe
                GlideApp.with(binding.iconImage).load(homeItemModel.icon).into(binding.iconImage)
            } else {
                binding.titleText.text = entities.getString("s_title_key")
                binding.describeText.text = entities.getString("s_describe_key")
                binding.iconImage.setImageResource(entities.getInt("i_icon_res_id_key"))
            }
            // Without a receiver id, no click listener is set here.
            val receiverId = entities.getString("s_item_click_receiver_identity_key") ?: return
            binding.root.setClickListener(receiverId, BusinessItemEvent.BusinessItemClick) {
                // The event payload carries the whole server model, or only the item's id for a
                // resource item.
                Bundle().apply {
                    if (homeItemModel != null) {
                        putParcelable("p_home_item_obj_key", homeItemModel)
                    } else {
                        putInt("i_event_arg_item_id_key", entities.getInt("i_item_id_key"))
                    }
                }
            }
        }
    }
}
