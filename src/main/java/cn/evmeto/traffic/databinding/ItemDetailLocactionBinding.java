package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, its text and image, and a second text view.
 */
public final class ItemDetailLocactionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppBaseTextView secondTextView;

  /**
   * The first ImageView argument becomes imageView; argument order is root, text, content layout,
   * image, second text, second image.
   */
  public ItemDetailLocactionBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView textView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull AppBaseTextView secondTextView, @NonNull ImageView secondImageView) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
