/*
 * Reports vertical scroll extent, offset and range for a RecyclerView from a shared
 * NestedScrollState rather than from the children currently laid out. onLayoutChildren keeps the
 * recycler. onLayoutCompleted then measures every item to fill scrollRange and scrollExtent, and
 * stores this manager in the state. computeVerticalScrollOffset reads that stored manager, so it
 * returns 0 until a layout has completed with a recycler and at least one item.
 */
package elvirel.support.nested.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import support.nested.scroll.state.ScrollDelegate;
import support.nested.scroll.state.NestedScrollState;

public class NestedWebRVLayoutManager extends LinearLayoutManager {

    /**
     * Every override casts this to NestedScrollState, so replacing it with any other
     * ScrollDelegate makes those calls throw ClassCastException.
     */
    @NonNull public ScrollDelegate<LinearLayoutManager> scrollDelegate;

    public NestedWebRVLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scrollDelegate = new NestedScrollState();
        setOrientation(VERTICAL);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        // Set to getHeight() in onLayoutCompleted; until then it is whatever the new state starts
        // with.
        return ((NestedScrollState) scrollDelegate).scrollExtent;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Offset is the summed height of items scrolled past plus how far the first child sits
        // above the top. Example: item 0 is 100 tall; after item 1 becomes first visible with top
        // -50, the previous call left lastItemHeight 100, so passedHeight becomes 100 and the
        // offset is 150.
        NestedScrollState scrollState = (NestedScrollState) scrollDelegate;
        RecyclerView.LayoutManager layoutManager = scrollState.layoutManager;
        int offset = 0;
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            View firstChild = scrollState.layoutManager.getChildAt(0);
            if (firstChild != null) {
                int top = firstChild.getTop();
                int firstVisiblePosition = scrollState.layoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = scrollState.layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstVisibleView != null) {
                    // The web item reports the height measured during layout
                    int itemHeight;
                    if (firstVisiblePosition == scrollState.webItemPosition) {
                        itemHeight = scrollState.webItemHeight;
                    } else {
                        itemHeight = scrollState.layoutManager.getDecoratedMeasuredHeight(firstVisibleView);
                    }
                    // At the top of the list the running sum restarts; lastFirstPosition -1 also
                    // makes the step below skip accumulation for this call.
                    if (firstVisiblePosition == 0) {
                        scrollState.passedHeight = 0;
                        scrollState.lastFirstPosition = -1;
                        scrollState.lastItemHeight = 0;
                    }
                    // Accumulate the heights of items scrolled past since the last call
                    int lastPosition = scrollState.lastFirstPosition;
                    // Only one item's height is added or removed per call, however far the first
                    // visible position moved since the last call.
                    if (lastPosition != -1 && lastPosition != firstVisiblePosition) {
                        if (lastPosition < firstVisiblePosition) {
                            scrollState.passedHeight += scrollState.lastItemHeight;
                        } else {
                            // Moving back subtracts the height of the item that is now first
                            // visible.
                            scrollState.passedHeight -= itemHeight;
                        }
                    }
                    scrollState.lastItemHeight = itemHeight;
                    scrollState.lastFirstPosition = firstVisiblePosition;
                    int abs = Math.abs(top);
                    // Subtraction can drive passedHeight below zero, so it is clamped before
                    // adding the top distance.
                    offset = Math.max(0, scrollState.passedHeight) + abs;
                    firstChild.getTop();
                    state.getRemainingScrollVertical();
                }
            }
        }
        return offset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return ((NestedScrollState) scrollDelegate).scrollRange;
    }

    // Keeps the recycler for measuring all items once layout completes
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        ((NestedScrollState) scrollDelegate).recycler = recycler;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        NestedScrollState scrollState = (NestedScrollState) scrollDelegate;
        RecyclerView.Recycler recycler = scrollState.recycler;
        if (recycler != null) {
            // Range is rebuilt from zero after every completed layout, and the extent is the
            // manager's current height.
            scrollState.scrollRange = 0;
            scrollState.scrollExtent = getHeight();
            int itemCount = getItemCount();
            if (itemCount >= 1) {
                // Find the laid-out web item and remember its height and position
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        int itemViewType = getItemViewType(child);
                        // The web item is recognised either as a direct WebView child or by item
                        // view type 2342; only the first match is used.
                        if (child instanceof WebView || itemViewType == 2342) {
                            int position = getPosition(child);
                            scrollState.webItemHeight = getDecoratedMeasuredHeight(child);
                            scrollState.webItemPosition = position;
                            break;
                        }
                    }
                }
                if (scrollState.webItemPosition != -1) {
                    // If no web item position is recorded, the range starts at 0 and every item is
                    // measured in the loop below.
                    scrollState.scrollRange = scrollState.webItemHeight;
                }
                // Sum the measured heights of all other items at full width
                for (int i = 0; i < itemCount; i++) {
                    if (i != scrollState.webItemPosition) {
                        // Each item is measured at the exact list width with unspecified height,
                        // giving its natural height. Example: a 1000 web item plus items of 300
                        // and 150 gives a range of 1450.
                        View itemView = recycler.getViewForPosition(i);
                        itemView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int range = scrollState.scrollRange;
                        scrollState.scrollRange = itemView.getMeasuredHeight() + range;
                    }
                }
                // Stored only when the adapter has items, so an empty list keeps the offset at 0.
                scrollState.layoutManager = this;
            }
        }
    }
}
