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
  public final AppBaseTextView rootView;

  @NonNull
  public final AppBaseTextView textView;

  public ItemSettingsBtnBinding(@NonNull AppBaseTextView rootView, @NonNull AppBaseTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
