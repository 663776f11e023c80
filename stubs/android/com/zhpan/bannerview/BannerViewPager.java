// Stand-in for the banner library's banner view (see the class comment).
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import com.zhpan.bannerview.holder.ViewHolder;

/**
 * Stand-in for the banner library's banner view (no registry serves that library): a ViewPager2
 * whose pages are made by a {@link ViewHolder} page holder, with the page styles its callers pass
 * ({@link #PAGE_STYLE_NORMAL}, {@link #PAGE_STYLE_MULTI_PAGE}: neighbours peek in by the reveal
 * width, pages set apart by the page margin), a click listener and a timed turn to the next page
 * that wraps round.
 */
public class BannerViewPager<T> extends RelativeLayout {
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_MULTI_PAGE = 1 << 1;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 mViewPager;
    private final List<T> mData = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewHolder<T> mHolder;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval = 3000;
    private boolean mCanLoop = true;
    private boolean isLooping = false;

    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // From the last page the pager turns to page 0 with a smooth scroll, so it runs
                // back across every page; the library's loop moves forward through a page range
                // far longer than the data.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size(), true);
                mHandler.postDelayed(this, mInterval);
            } else {
                isLooping = false;
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PageAdapter());
    }

    public BannerViewPager<T> setHolder(ViewHolder<T> holder) {
        mHolder = holder;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, int pageMargin, int revealWidth) {
        RecyclerView pages = (RecyclerView) mViewPager.getChildAt(0);
        if (pageStyle == PAGE_STYLE_MULTI_PAGE) {
            int padding = pageMargin + revealWidth;
            pages.setPadding(padding, 0, padding, 0);
            pages.setClipToPadding(false);
            mViewPager.setOffscreenPageLimit(1);
        }
        if (pageMargin > 0) {
            mViewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        }
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    /**
     * Here canLoop only gates the timed turn, and swiping still stops at the first and last pages;
     * in the library, looping also lets the user swipe past the ends.
     */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
        return this;
    }

    /** Shows the given items from the first page on. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void refreshData(List<? extends T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(0, false);
    }

    public void startLoop() {
        if (!isLooping && mCanLoop && mData.size() > 1) {
            mHandler.postDelayed(mTurnRunnable, mInterval);
            isLooping = true;
        }
    }

    public void stopLoop() {
        mHandler.removeCallbacks(mTurnRunnable);
        isLooping = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(mHolder.getLayoutId(), parent, false);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            mHolder.onBind(holder.itemView, mData.get(position), position, mData.size());
            holder.itemView.setOnClickListener(v -> {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHolder == null ? 0 : mData.size();
        }
    }
}
