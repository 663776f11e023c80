/*
 * Binds an intro item layout to typed fields. inflate builds it from its resource and calls bind,
 * which finds the icon and then the name under the root and builds the holder. An absent id stops
 * binding with an exception naming it.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Holds the root of one intro item, its icon and its name.
 */
public final class ItemReportIntroCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView reportIntroIcon;

  @NonNull
  public final AppBaseTextView reportIntroName;

  /**
   * Icon comes before name, matching bind's lookup order.
   */
  public ItemReportIntroCommonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView reportIntroIcon, @NonNull AppBaseTextView reportIntroName) {
    this.rootView = rootView;
    this.reportIntroIcon = reportIntroIcon;
    this.reportIntroName = reportIntroName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportIntroCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached; a true attachToParent adds it afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_report_intro_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ItemReportIntroCommonBinding bind(@NonNull View root) {
    // Holds the id under lookup so the throw can name it.
    String missingId;
    missingView:
    {
      missingId = "reportIntroIcon";
      ImageView reportIntroIcon = root.findViewById(R.id.reportIntroIcon);
      if (reportIntroIcon == null) {
        break missingView;
      }

      missingId = "reportIntroName";
      AppBaseTextView reportIntroName = root.findViewById(R.id.reportIntroName);
      if (reportIntroName == null) {
        break missingView;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemReportIntroCommonBinding((ConstraintLayout) root, reportIntroIcon, reportIntroName);
    }
    // Example: with the icon present and no name, the message ends in reportIntroName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
