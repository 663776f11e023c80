/*
 * Wraps an inflated item layout in a RecyclerView holder whose bindItem loads a URL into the root
 * view when that view is an AppBaseWebView, and reports back through a Boolean callback.
 */
package cn.evmeto.traffic.ui.news.view.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmeto.traffic.ui.webkit.AppBaseWebView
import cn.bdjjzd.traffic.R

class WebContentViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_web, parent, false)) {
    fun bindItem(url: String, callback: (Boolean) -> Unit) {
        if (itemView is AppBaseWebView) {
            // Rebinding with the URL already shown returns early, so a recycled holder neither
            // reloads the page nor calls back again.
            if ((itemView as AppBaseWebView).url == url) return
            (itemView as AppBaseWebView).setScrollBarSize(0)
            (itemView as AppBaseWebView).loadUrl(url, {}, {}, { _, _, _ -> callback(false) }, { callback(true) })
        }
    }
}
