package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, two edit texts, a recycler view and a text view.
 */
public final class ItemFeedbackSubmitPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseEditText editText;

  @NonNull
  public final AppBaseEditText secondEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppBaseTextView textView;

  /**
   * Argument order is root, edit text, second edit text, recycler, card view, text view, then a
   * plain view.
   */
  public ItemFeedbackSubmitPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText editText,
      @NonNull AppBaseEditText secondEditText, @NonNull RecyclerView recyclerView, @NonNull CardView cardView,
      @NonNull AppBaseTextView textView, @NonNull View view) {
    this.rootView = rootView;
    this.editText = editText;
    this.secondEditText = secondEditText;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
