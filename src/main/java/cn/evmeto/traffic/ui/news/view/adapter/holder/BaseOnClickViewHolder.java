package cn.evmeto.traffic.ui.news.view.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * An article row: a tap opens the article ({@link #ensureClick()}), and {@link #ensureUi()} sets
 * up how it looks, both after each bind.
 */
public abstract class BaseOnClickViewHolder extends BaseBannerViewHolder {
    public BaseOnClickViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Article rows ignore the key; their tap is wired by ensureClick.
     */
    @Override
    public void setOnClickKey(@NonNull String onClickKey) {
        // an article opens itself on a tap (ensureClick), it posts nothing
    }

    /**
     * Called after onBindData, so the bound data is already there.
     */
    public abstract void ensureClick();

    /**
     * Called after ensureClick on every bind.
     */
    public abstract void ensureUi();
}
