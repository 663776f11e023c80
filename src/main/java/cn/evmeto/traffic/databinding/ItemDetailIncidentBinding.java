package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root and its two AppBaseTextView fields for the first and second text.
 */
public final class ItemDetailIncidentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final AppBaseTextView secondTextView;

  /**
   * Argument order is root, text, content layout, icon, second text; the second text lands in
   * secondTextView.
   */
  public ItemDetailIncidentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView textView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
