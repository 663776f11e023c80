package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one settings item's root, three images, a plain view and two text views.
 */
public final class ItemSettingsCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final AppBaseTextView secondTextView;

  /**
   * Argument order is root, image, view, second image, text, third image, then second text.
   */
  public ItemSettingsCommonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull View view, @NonNull ImageView secondImageView, @NonNull AppBaseTextView textView,
      @NonNull ImageView thirdImageView, @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.view = view;
    this.secondImageView = secondImageView;
    this.textView = textView;
    this.thirdImageView = thirdImageView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
