package cn.evmeto.traffic.ui.news.view.adapter.holder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the news list: binds its Bundle and posts its clicks on the channel of the click key.
 */
public abstract class BaseBannerViewHolder extends RecyclerView.ViewHolder {

    public BaseBannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Called on every bind, after setOnClickKey; the Bundle may be null.
     */
    public abstract void onBindData(@Nullable Bundle data);

    /**
     * Called before onBindData on each bind, with the channel key of the list.
     */
    public abstract void setOnClickKey(@NonNull String onClickKey);
}
