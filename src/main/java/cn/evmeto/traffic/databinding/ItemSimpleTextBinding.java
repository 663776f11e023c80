/*
 * Binds a layout whose root is a text view. bind finds the dialogItemView id under the given root,
 * throws if it is absent, and returns a holder of the root and the found view.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemSimpleTextBinding implements ViewBinding {
  @NonNull
  public final AppBaseTextView rootView;

  @NonNull
  public final AppBaseTextView dialogItemView;

  public ItemSimpleTextBinding(@NonNull AppBaseTextView rootView, @NonNull AppBaseTextView dialogItemView) {
    this.rootView = rootView;
    this.dialogItemView = dialogItemView;
  }

  /**
   * The root is the text view itself, so it is found under its own id.
   */
  @NonNull
  public static ItemSimpleTextBinding bind(@NonNull View rootView) {
    AppBaseTextView dialogItemView = rootView.findViewById(R.id.dialogItemView);
    if (dialogItemView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("dialogItemView"));
    }
    // The root itself must be an AppBaseTextView, or this cast throws ClassCastException even
    // after the lookup succeeded.
    return new ItemSimpleTextBinding((AppBaseTextView) rootView, dialogItemView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
