/*
 * Holds the news list's rows as Bundles in helper.data and adds one footer row after them once
 * setShowNoMoreEnable(true) is called. Row holders come from the list adapter extensions. Each
 * bind gives a holder the adapter's toString() as its click key, so clicks are posted under a key
 * taken from this adapter. isNoMore drives the footer text, and RefreshRecyclerView reads it to
 * stop loading more.
 */
package cn.evmeto.traffic.ui.news.view.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.model.NewsDataModel
import cn.evmeto.traffic.repository.model.NewsListDataModel
import cn.evmeto.traffic.ui.extensions.ListAdapterExtensionsKt
import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder
import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseOnClickViewHolder

/**
 * The news list: one Bundle a row (see NewsDataModel.modelToBundle), the page's carousel first,
 * and a footer that says "loading" until [showNoMore].
 */
class NewsListAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Helper {
        val data: MutableList<Bundle> = ArrayList()
    }

    val helper = Helper()

    private var isShowNoMoreEnable = false
    var isNoMore = false
        private set

    /**
     * Empties the rows and resets isNoMore without notifying; addData and addAll do not notify
     * either.
     */
    fun clear() {
        helper.data.clear()
        isNoMore = false
    }

    fun add(item: Bundle) {
        helper.data.add(item)
    }

    fun addAll(list: List<NewsDataModel>) {
        list.forEach { helper.data.add(NewsDataModel.modelToBundle(it)) }
    }

    /**
     * A first page: its carousel as a gallery row, then its items.
     */
    fun addData(newsListData: NewsListDataModel) {
        newsListData.carousel?.let {
            add(Bundle().apply {
                putString("p_article_item_type", "gallery")
                putParcelable("p_article_gallery", it)
            })
        }
        newsListData.list?.let { addAll(it) }
        // A page whose next URL is null or empty marks the list as finished.
        isNoMore = newsListData.nextUrl.isNullOrEmpty()
    }

    fun setShowNoMoreEnable(enable: Boolean) {
        isShowNoMoreEnable = enable
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showNoMore() {
        isNoMore = true
        notifyDataSetChanged()
    }

    /**
     * For example, 10 rows with the footer enabled give 11, and position 10 is the footer.
     */
    override fun getItemCount(): Int = helper.data.size + if (isShowNoMoreEnable) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position == helper.data.size) FOOTER_TYPE else ListAdapterExtensionsKt.getItemArticleType(this, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == FOOTER_TYPE) {
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_news_list_footer, parent, false)
            ) {}
        } else {
            ListAdapterExtensionsKt.createHolder(this, viewType, parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a BaseBannerViewHolder is treated as the footer, whose inflated
        // root must be a TextView.
        when (holder) {
            is BaseBannerViewHolder -> {
                // The key is set before binding, so the holder's listeners post on this adapter's
                // channel.
                holder.setOnClickKey(toString())
                holder.onBindData(helper.data[position])
                if (holder is BaseOnClickViewHolder) {
                    holder.ensureClick()
                    holder.ensureUi()
                }
            }
            else -> (holder.itemView as TextView).setText(
                if (isNoMore) R.string.news_list_no_more else R.string.news_list_loading_more
            )
        }
    }

    companion object {
        const val FOOTER_TYPE = 1000
    }
}
