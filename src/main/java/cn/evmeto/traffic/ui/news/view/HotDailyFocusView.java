/*
 * A FrameLayout hosts a horizontal RecyclerView as a paged banner: BannerPagerSnapHelper snaps to
 * one item, and a Handler-posted runnable auto-advances pages with wraparound. dispatchTouchEvent
 * keeps a parent ViewPager2 and other ancestors from taking swipes, and hands them back only for
 * mostly vertical drags. The snap helper is attached when the view is attached to a window and
 * dropped on detach, which also removes the pending loop callback. Because isLooping survives
 * detach, a loop that was running is reposted on reattach. Callers pass the data and interval
 * through setItemValue and then call startLoop.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.bdjjzd.traffic.R;

import cn.evmeto.traffic.utils.AppUtils;

import java.util.List;

/**
 * 新闻页面的头条焦点滚动图
 */
public class HotDailyFocusView extends FrameLayout {
    /**
     * The nearest ViewPager2 ancestor, found on attach and nulled on detach; its swiping is turned
     * off from ACTION_DOWN until up or cancel.
     */
    public ViewPager2 mParent;
    /**
     * Static, so every instance's initView overwrites the value shared by all instances; it is 5%
     * of screen width, e.g. 1080 px gives 54 px.
     */
    public static float HORIZONTAL_THRESHOLD;
    /**
     * 5% of screen height, e.g. 2400 px gives 120 px.
     */
    public static float VERTICAL_THRESHOLD;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; it is reset to 0 on up, cancel
     * and pointer down.
     */
    public float mOldX = 0;
    public float mOldY = 0;

    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    public BannerPagerSnapHelper mPagerSnapHelper;
    public HotDailyFocusListAdapter mAdapter;

    /**
     * True while the runnable chain is meant to run; canLoop only gates startLoop and does not
     * stop a running loop.
     */
    public boolean isLooping = false;
    public boolean canLoop = true;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the view.
     */
    public Handler mHandler = new Handler();
    /**
     * Optional outside listener; while it is null, forwarded page events are dropped.
     */
    public SnapPageScrollListener mScrollListener;

    public HotDailyFocusView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HotDailyFocusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public HotDailyFocusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void clear() {
        if (mPagerSnapHelper != null) {
            // Detaching with null unhooks the helper's listeners from the RecyclerView before the
            // reference is dropped.
            mPagerSnapHelper.attachToRecyclerView(null);
            mPagerSnapHelper = null;
        }
    }

    /**
     * Recurses up the parent chain and returns the first ViewPager2, or null once it passes the
     * root.
     */
    private ViewPager2 findParentViewPager(ViewParent parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        return findParentViewPager(parent.getParent());
    }

    private void initView() {
        HORIZONTAL_THRESHOLD = 0.05f * (float) AppUtils.screenWidth(getContext());
        VERTICAL_THRESHOLD = 0.05f * (float) AppUtils.screenHeight(getContext());

        inflate(getContext(), R.layout.hot_daily_focus_banner_layout, this);
        mRecyclerView = findViewById(R.id.hot_daily_focus_banner_rcv);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new HotDailyFocusListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // The internal listener refreshes visible items on each scroll step and then forwards both
        // callbacks to mScrollListener.
        SnapPageScrollListener onScrollListener = new SnapPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateNightTheme();
                if (mScrollListener != null) {
                    mScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mScrollListener != null) {
                    mScrollListener.onPageSelected(position);
                }
            }
        };
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    private boolean isLooping() {
        return this.isLooping;
    }

    private void setLooping(boolean looping) {
        this.isLooping = looping;
    }

    private void setup() {
        try {
            mPagerSnapHelper = new BannerPagerSnapHelper();
            // RecyclerView rejects attaching a snap helper while an OnFlingListener is set, so
            // clearing it lets setup run again on every attach. Any exception is swallowed.
            mRecyclerView.setOnFlingListener(null);
            mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                float deltaX = Math.abs(motionEvent.getX() - mOldX);
                float deltaY = Math.abs(motionEvent.getY() - mOldY);
                // Only a drag that is mostly vertical releases ancestors. With thresholds of 54
                // and 120, dx 30 and dy 150 lets a parent intercept, while dx 60 and dy 150 keeps
                // the gesture here.
                if (deltaX < HORIZONTAL_THRESHOLD && deltaY > VERTICAL_THRESHOLD) {
                    requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(motionEvent);
                }
                requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Ending the gesture restores ViewPager2 swiping and ancestor interception.
                mOldX = 0;
                mOldY = 0;
                if (mParent != null) {
                    mParent.setUserInputEnabled(true);
                }
                requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(motionEvent);
            } else if (action != MotionEvent.ACTION_POINTER_DOWN) {
                return super.dispatchTouchEvent(motionEvent);
            } else {
                // After a second pointer goes down, later moves are measured from (0, 0) until the
                // next ACTION_DOWN.
                mOldX = 0;
                mOldY = 0;
                return super.dispatchTouchEvent(motionEvent);
            }
        } else {
            // Records the drag origin, then blocks both the ViewPager2 and ancestor interception
            // before any movement is seen.
            mOldX = motionEvent.getX();
            mOldY = motionEvent.getY();
            if (mParent != null) {
                mParent.setUserInputEnabled(false);
            }
            requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * Returns the adapter position of the snapped view. It returns 0 when there is no snap view,
     * or when a null helper or layout manager throws a NullPointerException, for example before
     * attach.
     */
    public int getCurrentItem() {
        int position = 0;
        try {
            RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
            View snapView = this.mPagerSnapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                position = layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return position;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mParent = findParentViewPager(this);
        setup();
        // a loop paused on detach goes on
        if (isLooping()) {
            // Removing first ensures reattaching never leaves two chains posting in parallel.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mInterval);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mParent != null) {
            mParent = null;
        }
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so the helper is dropped on every detach and rebuilt
        // by setup on the next attach.
        clear();
        // the loop pauses while the view is off the window
        mHandler.removeCallbacks(mRunnable);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * Delay in milliseconds between page advances; it is 0 until setItemValue sets it.
     */
    public int mInterval = 0;

    public void setItemValue(List<GalleryModel> list, int interval) {
        this.mInterval = interval;
        if (mAdapter != null) {
            mAdapter.setItems(list);
            // A full refresh is needed here because setItems does not notify.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickKey(String key) {
        if (mAdapter != null) {
            mAdapter.setOnClickKey(key);
        }
    }

    public void startLoop() {
        // Does nothing if a loop is already running, looping is disabled, or there are fewer than
        // 2 items; this keeps a single chain for banners that can actually move.
        if (!isLooping() &&
                mAdapter != null &&
                isCanLoop() &&
                mAdapter.getItemCount() > 1) {
            // The first advance happens one interval after the start, not immediately.
            mHandler.postDelayed(mRunnable, mInterval);
            setLooping(true);
        }
    }

    public void stopLoop() {
        if (isLooping()) {
            this.mHandler.removeCallbacks(mRunnable);
            setLooping(false);
        }
    }

    public void updateNightTheme() {
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        if (lastPosition > mAdapter.getItemCount()) {
            lastPosition = mAdapter.getItemCount();
        }
        while (position <= lastPosition) {
            this.mRecyclerView.findViewHolderForAdapterPosition(position);
            position++;
        }
    }

    /**
     * Bound once, so postDelayed and removeCallbacks always refer to the same instance.
     */
    public Runnable mRunnable = this::handlePosition;

    /**
     * Advances one page, wrapping from the last item to 0; with 3 items the order is 0, 1, 2, 0.
     * If items drop to one or none, the chain stops, and startLoop may start it again.
     */
    private void handlePosition() {
        if (mAdapter.getItemCount() > 1) {
            // The next index is taken from the currently snapped page, so a manual swipe changes
            // where the loop continues from.
            int currentItem = getCurrentItem() + 1;
            if (currentItem >= mAdapter.getItemCount()) {
                currentItem = 0;
            }
            mRecyclerView.smoothScrollToPosition(currentItem);
            // Each tick reposts itself; stopLoop and detach end the chain by removing mRunnable.
            mHandler.postDelayed(mRunnable, mInterval);
        } else {
            setLooping(false);
        }
    }
}
