/*
 * Builds a list row with three thumbnail slots of equal size. The constructor sizes the image
 * views, and onBindData passes the bundle to a shared content holder. It then loads up to three
 * thumbnail URLs, in list order, into those views. The click and UI hooks forward to the same
 * holder.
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

/** 三个小图模板 */
public final class ArticleThreePicView extends BaseOnClickViewHolder {
    /**
     * Created from itemView in the constructor; onBindData, ensureClick and ensureUi all forward
     * to it.
     */
    public final ArticleContentHolder contentHolder;
    /**
     * Array order maps list position to view: entry 0 goes to image 1, entry 1 to image 2, entry 2
     * to image 3.
     */
    public final int[] imageViewIds;
    
    public ArticleThreePicView(android.view.ViewGroup parent) {
        super(inflateItem(parent));
        contentHolder = new ArticleContentHolder(itemView);
        imageViewIds = new int[]{R.id.normalArticleOnePicImage1, R.id.normalArticleOnePicImage2,
                R.id.normalArticleOnePicImage3};
        Context context = itemView.getContext();
        int imageWidth = ArticleContentHolder.Companion.getImageWidth(context);
        // Height is derived from the width, so all three slots get the same width-to-height
        // proportion.
        int imageHeight = ArticleContentHolder.Companion.getImageHeight(imageWidth);
        for (int id : imageViewIds) {
            ImageView imageView = ViewHolderExtensionsKt.findViewFromId(this, id);
            // An id missing from the layout is skipped rather than failing the constructor.
            if (imageView != null) {
                imageView.getLayoutParams().width = imageWidth;
                imageView.getLayoutParams().height = imageHeight;
            }
        }
    }
    
    @java.lang.Override()
    public void onBindData(android.os.Bundle data) {
        contentHolder.setData(data);
        // A null bundle or missing key gives null, so no image loads, while contentHolder still
        // receives the bundle.
        ArrayList pics = data != null ? data.getParcelableArrayList("pal_article_thumbnail_pics_model") : null;
        if (pics != null) {
            int index = 0;
            for (Object item : pics) {
                // only as many pictures as there are image views
                if (index >= imageViewIds.length) {
                    break;
                }
                // Each element must be a ThumbnailPicModel, or the cast throws ClassCastException.
                ThumbnailPicModel model = (ThumbnailPicModel) item;
                // With five pictures, indexes 0 to 2 load and the loop breaks at 3; with two, the
                // third view is not touched here.
                ImageView imageView = itemView.findViewById(imageViewIds[index]);
                if (imageView != null) {
                    ViewHolderExtensionsKt.loadArticleImage(this, imageView, model.getUrl());
                }
                index++;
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
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_three_pic, parent, false);
    }
}
