/*
 * Holds a ConstraintLayout root with an image and a text, all supplied by the caller through the
 * constructor; getRoot returns the root.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

public final class ItemPagerBusinessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeLooperImage;

  @NonNull
  public final AppBaseTextView homeLooperTitle;

  /**
   * The caller must pass views from the same layout; nothing here looks them up or checks them
   * against ids.
   */
  public ItemPagerBusinessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView homeLooperImage,
      @NonNull AppBaseTextView homeLooperTitle) {
    this.rootView = rootView;
    this.homeLooperImage = homeLooperImage;
    this.homeLooperTitle = homeLooperTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
