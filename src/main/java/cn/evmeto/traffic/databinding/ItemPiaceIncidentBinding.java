/*
 * Binds a row with an editable field. inflate builds the row from its resource and calls bind,
 * which looks up the edit text, item layout, a label and a space in order and passes all four to
 * the constructor. The first id not found throws.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Keeps the root and the place input.
 */
public final class ItemPiaceIncidentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseEditText piaceContent;

  /**
   * Argument order is root, edit text, item layout, label, space; the edit text goes to
   * piaceContent.
   */
  public ItemPiaceIncidentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText editText,
      @NonNull ConstraintLayout contentLayout, @NonNull AppBaseTextView textView, @NonNull Space space) {
    this.rootView = rootView;
    this.piaceContent = editText;
  }

  @NonNull
  public static ItemPiaceIncidentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; attaching happens only when the flag is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_piace_incident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiaceIncidentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a break leaves the missing id for the exception.
    String missingId;
    missingView: {
      missingId = "piaceContent";
      AppBaseEditText piaceContent = rootView.findViewById(R.id.piaceContent);
      if (piaceContent == null) {
        break missingView;
      }

      missingId = "piaceItem";
      ConstraintLayout piaceItem = rootView.findViewById(R.id.piaceItem);
      if (piaceItem == null) {
        break missingView;
      }

      missingId = "piaceLabel";
      AppBaseTextView piaceLabel = rootView.findViewById(R.id.piaceLabel);
      if (piaceLabel == null) {
        break missingView;
      }

      missingId = "piaceSpace";
      Space piaceSpace = rootView.findViewById(R.id.piaceSpace);
      if (piaceSpace == null) {
        break missingView;
      }

      return new ItemPiaceIncidentBinding((ConstraintLayout) rootView, piaceContent, piaceItem, piaceLabel, piaceSpace);
    }
    // Example: a row without piaceLabel gives a message ending in piaceLabel, and the space is not
    // searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
