package cn.evmeto.traffic.ui.news.view;

import cn.bdjjzd.traffic.R;

/** 一大图模板: the one-picture row with its picture big */
public final class ArticleBigPicView extends ArticleOnePicView {

    public ArticleBigPicView(android.view.ViewGroup parent) {
        // The same row as the one-picture template, with its picture sized to the row's width.
        super(parent, R.layout.item_article_big_pic, true);
    }
}
