/*
 * Builds a video list row with one large image slot. The constructor sizes that slot to the
 * large-image width and its derived height. On bind, the bundle goes to a shared content holder
 * and only the first thumbnail URL is loaded. Click and UI setup both forward to that holder.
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

/** 视频模板 */
public final class ArticleVideoView extends BaseOnClickViewHolder {
    public final ArticleContentHolder contentHolder;
    /**
     * Stays null if the layout lacks the view, and onBindData then skips image loading.
     */
    public android.widget.ImageView imageView;
    
    public ArticleVideoView(android.view.ViewGroup parent) {
        super(inflateItem(parent));
        contentHolder = new ArticleContentHolder(itemView);
        ImageView view = ViewHolderExtensionsKt.findViewFromId(this, R.id.normalArticleOnePicImage1);
        imageView = view;
        if (view != null) {
            Context context = view.getContext();
            int bigImageWidth = ArticleContentHolder.Companion.getBigImageWidth(context);
            // Height is derived from the large width, so the slot keeps a fixed proportion across
            // screen sizes.
            int bigImageHeight = ArticleContentHolder.Companion.getBigImageHeight(bigImageWidth);
            view.getLayoutParams().width = bigImageWidth;
            view.getLayoutParams().height = bigImageHeight;
        }
    }
    
    @java.lang.Override()
    public void onBindData(android.os.Bundle data) {
        contentHolder.setData(data);
        // A null bundle or missing key gives null, so no image loads, though contentHolder still
        // gets the bundle.
        ArrayList pics = data != null ? data.getParcelableArrayList("pal_article_thumbnail_pics_model") : null;
        if (pics != null) {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                // Only entry 0 is used: with three thumbnails, the other two are ignored. An empty
                // list still calls loadArticleImage, passing a null URL.
                ThumbnailPicModel model = pics.isEmpty() ? null : (ThumbnailPicModel) pics.get(0);
                ViewHolderExtensionsKt.loadArticleImage(this, imageView, model != null ? model.getUrl() : null);
            }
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
    
    private static android.view.View inflateItem(android.view.ViewGroup parent) {
        // With attachToRoot false, the view is not added to parent here; parent only supplies
        // layout parameters.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_article, parent, false);
    }
}
