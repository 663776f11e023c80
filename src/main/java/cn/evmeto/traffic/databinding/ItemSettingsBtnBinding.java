package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * The root is itself the AppBaseTextView; root and text are passed separately to the constructor.
 */
public final class ItemSettingsBtnBinding implements ViewBinding {
  @NonNull
  public final AppBaseTextView firstButton;

  @NonNull
  public final AppBaseTextView secondButton;

  public ItemSettingsBtnBinding(@NonNull AppBaseTextView firstButton, @NonNull AppBaseTextView secondButton) {
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return firstButton;
  }
}
