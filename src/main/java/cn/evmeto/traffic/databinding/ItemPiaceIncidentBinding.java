package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;

/**
 * Only the root is kept as a field, so the child views of this item are not exposed.
 */
public final class ItemPiaceIncidentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The root is stored from the first of five arguments; the edit text, content layout, text and
   * space come after it.
   */
  public ItemPiaceIncidentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText editText,
      @NonNull ConstraintLayout contentLayout, @NonNull AppBaseTextView textView, @NonNull Space space) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
