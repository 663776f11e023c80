/*
 * Ties fragment_report_intro_list to typed fields. inflate builds the tree under an optional
 * parent, and bind resolves the RecyclerView, the SwipeRefreshLayout and the ProgressBar by id,
 * then wraps them with the root. Only the three-argument inflate is offered, so callers with no
 * parent pass null and false.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.bdjjzd.traffic.R;

/**
 * Binds a swipe-to-refresh list and its loading bar, all under a ConstraintLayout root.
 */
public final class FragmentReportIntroListBinding implements ViewBinding {
  /**
   * Root of the layout, named listRootView here rather than rootLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout listRootView;

  @NonNull
  public final RecyclerView listContentContainer;

  @NonNull
  public final SwipeRefreshLayout listSwipeLayout;

  @NonNull
  public final ProgressBar loadingProgressBar;

  public FragmentReportIntroListBinding(@NonNull ConstraintLayout listRootView, @NonNull RecyclerView listContentContainer, @NonNull SwipeRefreshLayout listSwipeLayout, @NonNull ProgressBar loadingProgressBar) {
    this.listRootView = listRootView;
    this.listContentContainer = listContentContainer;
    this.listSwipeLayout = listSwipeLayout;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return listRootView;
  }

  @NonNull
  public static FragmentReportIntroListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached by hand, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_report_intro_list, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static FragmentReportIntroListBinding bind(@NonNull View root) {
    String missingId;
    // A null lookup breaks to the throw; the return inside runs only when all three views are
    // found.
    missingView:
    {
      // The lookups run list, then swipe layout, then progress bar, so the first absent view in
      // that order is the one reported.
      missingId = "listContentContainer";
      RecyclerView listContentContainer = root.findViewById(R.id.listContentContainer);
      if (listContentContainer == null) {
        break missingView;
      }

      missingId = "listSwipeLayout";
      SwipeRefreshLayout listSwipeLayout = root.findViewById(R.id.listSwipeLayout);
      if (listSwipeLayout == null) {
        break missingView;
      }

      missingId = "loadingProgressBar";
      ProgressBar loadingProgressBar = root.findViewById(R.id.loadingProgressBar);
      if (loadingProgressBar == null) {
        break missingView;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout.
      return new FragmentReportIntroListBinding((ConstraintLayout) root, listContentContainer, listSwipeLayout, loadingProgressBar);
    }
    // With listContentContainer present and listSwipeLayout absent, the message is Missing
    // required view with ID: listSwipeLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
