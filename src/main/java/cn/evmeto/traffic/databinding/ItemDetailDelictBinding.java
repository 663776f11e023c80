package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root and its AppBaseTextView; only these two are kept as fields.
 */
public final class ItemDetailDelictBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  /**
   * Argument order is root, text, content layout, icon, then second text, so callers must follow
   * it.
   */
  public ItemDetailDelictBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView textView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
