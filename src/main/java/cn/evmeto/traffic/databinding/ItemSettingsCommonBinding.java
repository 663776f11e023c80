package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one settings item's root, the new-version flag, the divider, the circle icon, the
 * describe text, the right arrow and the title text.
 */
public final class ItemSettingsCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView newsFlag;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView circleIcon;

  @NonNull
  public final AppBaseTextView describeTv;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final AppBaseTextView titleTv;

  /**
   * Argument order is root, new-version flag, divider, circle icon, describe text, right arrow,
   * then title text.
   */
  public ItemSettingsCommonBinding(@NonNull ConstraintLayout root, @NonNull ImageView newsFlag,
      @NonNull View divider, @NonNull ImageView circleIcon, @NonNull AppBaseTextView describeTv,
      @NonNull ImageView rightArrow, @NonNull AppBaseTextView titleTv) {
    this.root = root;
    this.newsFlag = newsFlag;
    this.divider = divider;
    this.circleIcon = circleIcon;
    this.describeTv = describeTv;
    this.rightArrow = rightArrow;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
