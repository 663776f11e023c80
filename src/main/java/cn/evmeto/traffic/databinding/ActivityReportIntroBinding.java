/*
 * Ties the activity_report_intro layout to typed fields. inflate builds the view tree and passes
 * it to bind. bind looks up the back layout and the fragment container by id, casts the root to
 * ConstraintLayout and hands all three to the constructor.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import cn.bdjjzd.traffic.R;

/**
 * Holds the back button and the fragment container, with the ConstraintLayout as root.
 */
public final class ActivityReportIntroBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout introBackLayout;

  @NonNull
  public final FragmentContainerView introFragmentContainer;

  /**
   * Does no checking of its own; bind passes only views it has already found non-null.
   */
  public ActivityReportIntroBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout introBackLayout, @NonNull FragmentContainerView introFragmentContainer) {
    this.rootLayout = rootLayout;
    this.introBackLayout = introBackLayout;
    this.introFragmentContainer = introFragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityReportIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so bind always receives the
    // inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_report_intro, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ActivityReportIntroBinding bind(@NonNull View root) {
    String missingId;
    // Each failed lookup breaks out of this block to the throw below; only a full set of views
    // reaches the return inside it.
    missingView:
    {
      missingId = "introBackLayout";
      FrameLayout introBackLayout = root.findViewById(R.id.introBackLayout);
      if (introBackLayout == null) {
        break missingView;
      }

      missingId = "introFragmentContainer";
      FragmentContainerView introFragmentContainer = root.findViewById(R.id.introFragmentContainer);
      if (introFragmentContainer == null) {
        break missingView;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException.
      return new ActivityReportIntroBinding((ConstraintLayout) root, introBackLayout, introFragmentContainer);
    }
    // If introBackLayout is found and introFragmentContainer is absent, the message reads Missing
    // required view with ID: introFragmentContainer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
