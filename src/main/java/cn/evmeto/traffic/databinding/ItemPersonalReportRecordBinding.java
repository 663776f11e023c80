package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds the root of one record item, four text views and two images.
 */
public final class ItemPersonalReportRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppBaseTextView secondTextView;

  @NonNull
  public final AppBaseTextView thirdTextView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final AppBaseTextView fourthTextView;

  /**
   * Text and image arguments alternate in this order, and each one is stored in the field of the
   * same name.
   */
  public ItemPersonalReportRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBaseTextView textView, @NonNull ImageView imageView, @NonNull AppBaseTextView secondTextView,
      @NonNull AppBaseTextView thirdTextView, @NonNull ImageView secondImageView,
      @NonNull AppBaseTextView fourthTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.secondImageView = secondImageView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
