/*
 * Gives the news list an article row with one picture, small by default or row-wide when a
 * subclass passes bigPic. The picture's size is fixed once in the constructor from the screen
 * width. Each bind sets the title and open info through ArticleContentHolder, then loads the first
 * thumbnail.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.evmeto.traffic.repository.model.ThumbnailPicModel;
import cn.evmeto.traffic.ui.extensions.ViewHolderExtensionsKt;
import cn.evmeto.traffic.ui.news.view.adapter.holder.BaseOnClickViewHolder;
import cn.bdjjzd.traffic.R;

import java.util.ArrayList;

/** 一小图模板 */
public class ArticleOnePicView extends BaseOnClickViewHolder {
    public final ArticleContentHolder contentHolder;
    public android.widget.ImageView imageView;

    public ArticleOnePicView(android.view.ViewGroup parent) {
        this(parent, R.layout.item_article_one_pic, false);
    }

    /** The one-picture row in [layoutId], its picture sized big (ArticleBigPicView) or small. */
    protected ArticleOnePicView(android.view.ViewGroup parent, int layoutId, boolean bigPic) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        contentHolder = new ArticleContentHolder(itemView);
        ImageView view = ViewHolderExtensionsKt.findViewFromId(this, R.id.normalArticleOnePicImage1);
        imageView = view;
        // A layout without the picture view still binds its title and open info.
        if (view != null) {
            Context context = view.getContext();
            int width = bigPic ? ArticleContentHolder.Companion.getBigImageWidth(context)
                    : ArticleContentHolder.Companion.getImageWidth(context);
            // Sizing the layout params here, before the first layout, means every bind reuses the
            // same box. For example, a small picture 328 px wide gets 328 * 3 / 4 = 246 px of
            // height.
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = bigPic ? ArticleContentHolder.Companion.getBigImageHeight(width)
                    : ArticleContentHolder.Companion.getImageHeight(width);
        }
    }

    @java.lang.Override()
    public void onBindData(android.os.Bundle data) {
        contentHolder.setData(data);
        ArrayList pics = data != null ? data.getParcelableArrayList("pal_article_thumbnail_pics_model") : null;
        if (pics != null && imageView != null) {
            // An empty list still calls the loader, with a null URL.
            ThumbnailPicModel model = pics.isEmpty() ? null : (ThumbnailPicModel) pics.get(0);
            ViewHolderExtensionsKt.loadArticleImage(this, imageView, model != null ? model.getUrl() : null);
        }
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
