/*
 * Turns the RecyclerView's scroll callbacks into pager-style events. onScrolled reports the first
 * visible page and how far it has moved off, and the idle state reports the page it settled on.
 * mSelectedPosition remembers the last page reported, so settling again on the same page is not
 * reported twice.
 */
package cn.evmeto.traffic.ui.news.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the scrolling of a horizontal, page-snapping RecyclerView into page events: the page in
 * front and how far it is scrolled away while moving, and the page it settled on.
 */
public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onPageSelected(int position);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(position);
        // A missing or zero-width view is skipped, which keeps the division below from giving NaN
        // or an infinite offset.
        if (view == null || view.getWidth() == 0) {
            return;
        }
        // A page 1000 px wide with its left edge at -250 gives an offset of 250 px and a fraction
        // of 0.25.
        int offsetPixels = -view.getLeft();
        onPageScrolled(position, offsetPixels / (float) view.getWidth(), offsetPixels);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // When no page is fully visible, the first partly visible one counts.
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            onPageSelected(position);
        }
    }
}
