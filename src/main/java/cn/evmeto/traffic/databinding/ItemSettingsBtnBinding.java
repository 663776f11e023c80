/*
 * Holds two AppBaseTextView references, a root and an item view, supplied by the caller through
 * the constructor; getRoot returns the root as a plain View.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;

public final class ItemSettingsBtnBinding implements ViewBinding {
  @NonNull
  public final AppBaseTextView rootView;

  @NonNull
  public final AppBaseTextView settingsBtnItem;

  public ItemSettingsBtnBinding(@NonNull AppBaseTextView rootView, @NonNull AppBaseTextView settingsBtnItem) {
    this.rootView = rootView;
    this.settingsBtnItem = settingsBtnItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
