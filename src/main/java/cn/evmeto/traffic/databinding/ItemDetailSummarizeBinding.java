package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, an editable text field and a text view.
 */
public final class ItemDetailSummarizeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseEditText editText;

  @NonNull
  public final AppBaseTextView textView;

  /**
   * The edit text comes before the content layout and the Space; the text view is the last
   * argument.
   */
  public ItemDetailSummarizeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText editText,
      @NonNull ConstraintLayout contentLayout, @NonNull Space space, @NonNull AppBaseTextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
