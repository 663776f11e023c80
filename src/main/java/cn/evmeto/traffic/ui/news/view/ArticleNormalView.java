/*
 * Gives the news list a text-only article row whose binding, tap and title font all pass to an
 * ArticleContentHolder built on the inflated row. The adapter calls ensureClick and ensureUi after
 * each bind.
 */
package cn.evmeto.traffic.ui.news.view;

import android.view.LayoutInflater;

import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseOnClickViewHolder;
import cn.bdjjzd.traffic.R;

/** 普通文字模板 */
public final class ArticleNormalView extends BaseOnClickViewHolder {
    public final ArticleContentHolder contentHolder;

    public ArticleNormalView(android.view.ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_normal, parent, false));
        contentHolder = new ArticleContentHolder(itemView);
    }

    @java.lang.Override()
    public void onBindData(android.os.Bundle data) {
        contentHolder.setData(data);
    }

    @java.lang.Override()
    public void ensureClick() {
        contentHolder.ensureClick();
    }

    @java.lang.Override()
    public void ensureUi() {
        contentHolder.ensureUi();
    }
}
