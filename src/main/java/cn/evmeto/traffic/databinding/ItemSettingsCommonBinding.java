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
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppBaseTextView title;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final AppBaseTextView value;

  /**
   * Argument order is root, new-version flag, divider, circle icon, describe text, right arrow,
   * then title text.
   */
  public ItemSettingsCommonBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull View divider, @NonNull ImageView arrow, @NonNull AppBaseTextView title,
      @NonNull ImageView endIcon, @NonNull AppBaseTextView value) {
    this.root = root;
    this.icon = icon;
    this.divider = divider;
    this.arrow = arrow;
    this.title = title;
    this.endIcon = endIcon;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
