/*
 * Binds a plate-number detail row whose content is an editable field. inflate builds the layout
 * and calls bind, which finds the auto tip, the edit text, the item layout and the title in that
 * order and passes them to the constructor. The holder keeps the root, tip, edit text and title. A
 * missing id throws at once, naming it.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailPlateNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView plateNumberAutoTip;

  @NonNull
  public final AppBaseEditText plateNumberContent;

  @NonNull
  public final AppBaseTextView plateNumberTitle;

  /**
   * The plateNumberContent argument comes before the content layout, unlike the other detail item bindings.
   */
  public ItemDetailPlateNumberBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView plateNumberAutoTip,
      @NonNull AppBaseEditText plateNumberContent, @NonNull ConstraintLayout contentLayout,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.plateNumberAutoTip = plateNumberAutoTip;
    this.plateNumberContent = plateNumberContent;
    // The fifth argument, the view that bind finds as plateNumberTitle, is stored under that field
    // name.
    this.plateNumberTitle = secondTextView;
  }

  @NonNull
  public static ItemDetailPlateNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; the flag below decides whether the root is added to parent, and a true
    // flag requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_detail_plate_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailPlateNumberBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a break leaves it naming the view that was absent.
    String missingId;
    missingView: {
      missingId = "plateNumberAutoTip";
      AppBaseTextView plateNumberAutoTip = rootView.findViewById(R.id.plateNumberAutoTip);
      if (plateNumberAutoTip == null) {
        break missingView;
      }

      missingId = "plateNumberContent";
      AppBaseEditText plateNumberContent = rootView.findViewById(R.id.plateNumberContent);
      if (plateNumberContent == null) {
        break missingView;
      }

      missingId = "plateNumberItem";
      ConstraintLayout plateNumberItem = rootView.findViewById(R.id.plateNumberItem);
      if (plateNumberItem == null) {
        break missingView;
      }

      missingId = "plateNumberTitle";
      AppBaseTextView plateNumberTitle = rootView.findViewById(R.id.plateNumberTitle);
      if (plateNumberTitle == null) {
        break missingView;
      }

      // Argument order here puts the edit text third and the item layout fourth, matching the
      // constructor's parameters.
      return new ItemDetailPlateNumberBinding((ConstraintLayout) rootView, plateNumberAutoTip, plateNumberContent, plateNumberItem, plateNumberTitle);
    }
    // Example: with the tip found but no plateNumberContent, the message ends in
    // plateNumberContent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
