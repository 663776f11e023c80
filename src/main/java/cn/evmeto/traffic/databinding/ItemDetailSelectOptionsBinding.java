/*
 * Binds a select-options detail row. inflate produces the layout and hands its root to bind. bind
 * finds the content text, the item layout, a left arrow and the title in that order, then
 * constructs the holder, which keeps the root, content, item layout and title. Lookup stops at the
 * first absent id and throws with that id in the message.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailSelectOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView selectedContent;

  @NonNull
  public final ConstraintLayout selectedItem;

  @NonNull
  public final AppBaseTextView selectedTitle;

  /**
   * selectedItem is kept as a field here, so callers can reach the inner layout directly.
   */
  public ItemDetailSelectOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView selectedContent,
      @NonNull ConstraintLayout selectedItem, @NonNull ImageView iconView,
      @NonNull AppBaseTextView selectedTitle) {
    this.rootView = rootView;
    this.selectedContent = selectedContent;
    this.selectedItem = selectedItem;
    this.selectedTitle = selectedTitle;
  }

  @NonNull
  public static ItemDetailSelectOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is not attached during inflation; with attachToParent true it is added next, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_select_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailSelectOptionsBinding bind(@NonNull View rootView) {
    // Names the lookup currently running, so the exception can report it after a break.
    String missingId;
    missingView: {
      missingId = "selectedContent";
      AppBaseTextView selectedContent = rootView.findViewById(R.id.selectedContent);
      if (selectedContent == null) {
        break missingView;
      }

      missingId = "selectedItem";
      ConstraintLayout selectedItem = rootView.findViewById(R.id.selectedItem);
      if (selectedItem == null) {
        break missingView;
      }

      missingId = "selectedLeftArrow";
      ImageView selectedLeftArrow = rootView.findViewById(R.id.selectedLeftArrow);
      if (selectedLeftArrow == null) {
        break missingView;
      }

      missingId = "selectedTitle";
      AppBaseTextView selectedTitle = rootView.findViewById(R.id.selectedTitle);
      if (selectedTitle == null) {
        break missingView;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemDetailSelectOptionsBinding((ConstraintLayout) rootView, selectedContent, selectedItem, selectedLeftArrow, selectedTitle);
    }
    // Example: if selectedItem is absent, the message ends in selectedItem, and neither the arrow
    // nor the title is searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
