package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds the root of one intro item, a plain view, an image and a text view.
 */
public final class ItemReportIntroCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppBaseTextView textView;

  /**
   * Argument order is root, view, image, then text; each is stored in the field of the same name.
   */
  public ItemReportIntroCommonBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull ImageView imageView, @NonNull AppBaseTextView textView) {
    this.rootView = rootView;
    this.view = view;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
