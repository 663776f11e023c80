package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a swipe-to-refresh list together with its empty-state layout and loading bar, all under a
 * ConstraintLayout root.
 */
public final class FragmentReportIntroListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Every argument is stored. The order is root, list, empty layout, refresh layout, then
     * loading bar, which is not the declaration order of the fields.
     */
    public FragmentReportIntroListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout emptyLayout,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull ProgressBar loadingBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
        this.loadingBar = loadingBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
