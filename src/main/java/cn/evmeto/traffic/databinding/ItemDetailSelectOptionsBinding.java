package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, its label, the content layout and a second text view.
 */
public final class ItemDetailSelectOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppBaseTextView secondTextView;

  /**
   * contentLayout is kept as a field here, so callers can reach the inner layout directly.
   */
  public ItemDetailSelectOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView textView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.contentLayout = contentLayout;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
