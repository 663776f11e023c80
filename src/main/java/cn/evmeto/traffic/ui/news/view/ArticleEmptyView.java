/*
 * Shows an empty-list placeholder row in the news list. It has no data to bind and no clicks to
 * post, so both methods do nothing.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseBannerViewHolder;
import cn.bdjjzd.traffic.R;

/** 列表无内容时的占位 */
public final class ArticleEmptyView extends BaseBannerViewHolder {

    public ArticleEmptyView(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_empty, parent, false));
    }

    @java.lang.Override()
    public void onBindData(Bundle data) {
    }

    @java.lang.Override()
    public void setOnClickKey(String onClickKey) {
    }
}
