package com.zhpan.bannerview.holder;

import android.view.View;

/**
 * Stand-in for the banner library's page holder (no registry serves that library): gives the
 * layout of one page and binds one item to it. {@link com.zhpan.bannerview.BannerViewPager} inflates
 * {@link #getLayoutId()} for each page and calls {@link #onBind}.
 */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View view, T data, int position, int size);
}
