/*
 * Satisfies ViewBinding with a getRoot that returns null; it holds no view references.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLocationInfoBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
      return null;
  }
}
