package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Holds one item layout's root, a label text view and an editable text field.
 */
public final class ItemDetailPlateNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView textView;

  @NonNull
  public final AppBaseEditText editText;

  /**
   * The editText argument comes before the content layout, unlike the other detail item bindings.
   */
  public ItemDetailPlateNumberBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView textView,
      @NonNull AppBaseEditText editText, @NonNull ConstraintLayout contentLayout,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
