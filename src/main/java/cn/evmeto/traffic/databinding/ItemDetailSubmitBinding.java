package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, a plain view, a progress bar and a text view.
 */
public final class ItemDetailSubmitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View view;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppBaseTextView textView;

  /**
   * The third argument is a content layout; the progress bar is fourth and the text is last.
   */
  public ItemDetailSubmitBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull AppBaseTextView textView) {
    this.rootView = rootView;
    this.view = view;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
