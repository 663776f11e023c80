package support.nested.scroll.state;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll state of a list that holds one web item: the web item's place and laid-out height, the
 * running height of the items scrolled past, and the extent and range worked out at layout time.
 */
public class NestedScrollState implements ScrollDelegate<LinearLayoutManager> {
    public LinearLayoutManager layoutManager;
    public RecyclerView.Recycler recycler;
    public int scrollExtent = 0;
    public int scrollRange = 0;
    /**
     * -1 positions mean not yet known; heights, extent and range stay 0 until the first layout
     * fills them in.
     */
    public int webItemPosition = -1;
    public int webItemHeight = 0;
    public int passedHeight = 0;
    public int lastFirstPosition = -1;
    public int lastItemHeight = 0;
}
