/*
 * Binds the submit row of a detail form, holding the divider, the submit item layout, a progress
 * bar and the submit text alongside the root. inflate creates the layout and passes it to bind,
 * which looks up the four children in order and throws on the first one it cannot find.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailSubmitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View submitDivider;

  @NonNull
  public final ConstraintLayout submitItem;

  @NonNull
  public final ProgressBar submitLoading;

  @NonNull
  public final AppBaseTextView submitText;

  public ItemDetailSubmitBinding(@NonNull ConstraintLayout rootView, @NonNull View submitDivider,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar submitLoading,
      @NonNull AppBaseTextView submitText) {
    this.rootView = rootView;
    this.submitDivider = submitDivider;
    // The third argument, the layout found as submitItem, is the one kept here.
    this.submitItem = contentLayout;
    this.submitLoading = submitLoading;
    this.submitText = submitText;
  }

  @NonNull
  public static ItemDetailSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Created without attaching; the parent, if any, only supplies layout parameters, and a true
    // flag adds the root next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailSubmitBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break leaves the missing one's name for the exception.
    String missingId;
    missingView: {
      missingId = "submitDivider";
      View submitDivider = rootView.findViewById(R.id.submitDivider);
      if (submitDivider == null) {
        break missingView;
      }

      missingId = "submitItem";
      ConstraintLayout submitItem = rootView.findViewById(R.id.submitItem);
      if (submitItem == null) {
        break missingView;
      }

      missingId = "submitLoading";
      ProgressBar submitLoading = rootView.findViewById(R.id.submitLoading);
      if (submitLoading == null) {
        break missingView;
      }

      missingId = "submitText";
      AppBaseTextView submitText = rootView.findViewById(R.id.submitText);
      if (submitText == null) {
        break missingView;
      }

      return new ItemDetailSubmitBinding((ConstraintLayout) rootView, submitDivider, submitItem, submitLoading, submitText);
    }
    // Example: with the divider and item found but no submitLoading, the message ends in
    // submitLoading.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
