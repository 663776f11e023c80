/*
 * Binds a GalleryModel into one banner page for the bannerview library. The layout id given at
 * construction is reported through getLayoutId, and onBind loads the promotion image with Glide
 * using center crop and a placeholder, then sets the title text. A null view skips both steps, and
 * a null model passes null to both Glide and the TextView.
 */
package cn.evmeto.traffic.ui.news.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zhpan.bannerview.holder.ViewHolder;

import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.bdjjzd.traffic.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import cn.evmeto.traffic.GlideApp;

public final class ImageResourceViewHolder implements ViewHolder<GalleryModel> {
    public final int layout;

    /**
     * The layout must hold normalArticleBannerImage as an ImageView and normalArticleBannerTitle
     * as a TextView for onBind's casts to work.
     */
    public ImageResourceViewHolder(int layout) {
        this.layout = layout;
    }

    public final int getLayout() {
        return this.layout;
    }

    @Override
    public int getLayoutId() {
        return this.layout;
    }

    @Override
    public void onBind(@Nullable View view, @Nullable GalleryModel galleryModel, int position, int size) {
        ImageView imageView = view != null ? (ImageView) view.findViewById(R.id.normalArticleBannerImage) : null;
        TextView textView = view != null ? (TextView) view.findViewById(R.id.normalArticleBannerTitle) : null;
        if (imageView != null) {
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop());
            GlideApp.with(imageView.getContext()).load(galleryModel != null ? galleryModel.getPromotionImg() : null).placeholder(R.drawable.bg_image_loader_placeholder).apply(requestOptions).into(imageView);
        }
        if (textView != null) {
            textView.setText(galleryModel != null ? galleryModel.getTitle() : null);
        }
    }
}
