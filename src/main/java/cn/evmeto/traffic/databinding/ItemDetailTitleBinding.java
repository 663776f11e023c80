package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, a plain view, an image and three AppBaseTextView fields.
 */
public final class ItemDetailTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppBaseTextView secondTextView;

  @NonNull
  public final AppBaseTextView thirdTextView;

  /**
   * The content layout comes second, before the first text, unlike most other detail item
   * bindings.
   */
  public ItemDetailTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppBaseTextView textView, @NonNull View view, @NonNull ImageView imageView,
      @NonNull AppBaseTextView secondTextView, @NonNull AppBaseTextView thirdTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.view = view;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
