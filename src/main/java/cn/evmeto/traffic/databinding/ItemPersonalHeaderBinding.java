package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one header layout's root, two images, three text views, a linear layout and a frame
 * layout.
 */
public final class ItemPersonalHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final AppBaseTextView secondTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppBaseTextView thirdTextView;

  /**
   * There are eleven arguments in a fixed order, and callers must match it exactly; the third
   * image and the fourth text are not kept as fields.
   */
  public ItemPersonalHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView secondImageView, @NonNull AppBaseTextView textView,
      @NonNull AppBaseTextView secondTextView, @NonNull LinearLayout linearLayout,
      @NonNull ImageView thirdImageView, @NonNull FrameLayout frameLayout,
      @NonNull AppBaseTextView thirdTextView, @NonNull AppBaseTextView fourthTextView, @NonNull View view) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.secondImageView = secondImageView;
    this.textView = textView;
    this.secondTextView = secondTextView;
    this.linearLayout = linearLayout;
    this.frameLayout = frameLayout;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
