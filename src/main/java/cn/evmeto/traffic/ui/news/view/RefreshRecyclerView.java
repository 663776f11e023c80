/*
 * Puts a RecyclerView inside a SwipeRefreshLayout, both taken from view_refresh_recycler, and
 * shares one isLoadingMore flag among three listeners. The scroll listener sets the flag when it
 * fires the load-more action; the refresh listener and the observer on the load-more adapter clear
 * it. Without a load-more adapter passed to setAdapter, only a pull to refresh clears the flag, so
 * load-more fires at most once between refreshes.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bdjjzd.traffic.R;
import cn.evmeto.traffic.ui.news.view.adapter.NewsListAdapter;

/**
 * A list with pull to refresh: pulling runs the refresh action, scrolling to the last row runs the
 * load-more action once, until the load-more adapter's rows change or the list is refreshed; never
 * while the news list says there is no more.
 */
public class RefreshRecyclerView extends FrameLayout {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    private boolean isLoadingMore = false;

    /**
     * Only a full change or inserted rows clear the flag; removals and item changes leave it set.
     */
    private final RecyclerView.AdapterDataObserver mLoadMoreObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            isLoadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            isLoadingMore = false;
        }
    };

    public RefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view, so the layout's ids are found on it below.
        inflate(context, R.layout.view_refresh_recycler, this);
        mSwipeRefreshLayout = findViewById(R.id.refreshSwipeLayout);
        mRecyclerView = findViewById(R.id.refreshRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Cleared before the refresh runs, so the reloaded list can load more again.
            isLoadingMore = false;
            if (mRefreshAction != null) {
                mRefreshAction.onAction();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                // Needs a LinearLayoutManager, or a subclass, for the last-visible lookup. A
                // NewsListAdapter that reports no more rows stops loading here.
                if (isLoadingMore || mLoadMoreAction == null || adapter == null
                        || adapter instanceof NewsListAdapter && ((NewsListAdapter) adapter).isNoMore()
                        || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Fires when the last row shows, footer included. For example, with 11 rows, last
                // visible position 10 starts one load.
                if (adapter.getItemCount() > 0 && lastVisible == adapter.getItemCount() - 1) {
                    isLoadingMore = true;
                    mLoadMoreAction.onAction();
                }
            }
        });
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The observer goes on loadMoreAdapter, which need not be the adapter shown; null skips it.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter, RecyclerView.Adapter<?> loadMoreAdapter) {
        mRecyclerView.setAdapter(adapter);
        if (loadMoreAdapter != null) {
            loadMoreAdapter.registerAdapterDataObserver(mLoadMoreObserver);
        }
    }

    public void addRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void addLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
