/*
 * Binds one business-type list item. bind looks up a background view, an icon and a title under
 * the given root, then returns a holder whose fields keep the root, the icon and the title.
 * Lookups run in a fixed order, and the first absent id ends binding with an exception, so a
 * holder that is returned always has all its fields set.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.bdjjzd.traffic.R;

public final class ItemBusinessTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView businessTypeItemIcon;

  @NonNull
  public final TextView businessTypeItemTitle;

  public ItemBusinessTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull ImageView businessTypeItemIcon, @NonNull TextView businessTypeItemTitle) {
    this.rootView = rootView;
    this.businessTypeItemIcon = businessTypeItemIcon;
    this.businessTypeItemTitle = businessTypeItemTitle;
  }

  @NonNull
  public static ItemBusinessTypeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it names the id that was just found missing.
    String missingId;
    missingView: {
      missingId = "businessTypeItemBg";
      View businessTypeItemBg = rootView.findViewById(R.id.businessTypeItemBg);
      if (businessTypeItemBg == null) {
        break missingView;
      }

      missingId = "businessTypeItemIcon";
      ImageView businessTypeItemIcon = rootView.findViewById(R.id.businessTypeItemIcon);
      if (businessTypeItemIcon == null) {
        break missingView;
      }

      missingId = "businessTypeItemTitle";
      TextView businessTypeItemTitle = rootView.findViewById(R.id.businessTypeItemTitle);
      if (businessTypeItemTitle == null) {
        break missingView;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemBusinessTypeBinding((ConstraintLayout) rootView, businessTypeItemBg, businessTypeItemIcon, businessTypeItemTitle);
    }
    // Example: with the background and icon present but no title, the message ends in
    // businessTypeItemTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
