/*
 * Binds a personal header layout to typed fields. inflate builds the header from its resource and
 * passes the root to bind. bind looks up seven children in a fixed order, from the avatar image to
 * the points text, and hands them with the root to the constructor. Each lookup must succeed: the
 * first absent id ends binding with an exception naming it, so a returned holder always has all
 * eight fields set.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Holds the personal header's root, avatar, name, verified label, points area and text, the join button and the "no report yet" tip.
 */
public final class ItemPersonalHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView personalAvatarIv;

  @NonNull
  public final AppBaseTextView personalJoinActivityBtn;

  @NonNull
  public final AppBaseTextView personalNameAuthorizedTv;

  @NonNull
  public final AppBaseTextView personalNameTv;

  @NonNull
  public final FrameLayout personalNothingReportTipLayout;

  @NonNull
  public final LinearLayout personalPointsArea;

  @NonNull
  public final AppBaseTextView personalPointsTv;

  /**
   * Parameter order matches bind's lookup order: avatar, join button, authorized label, name, tip
   * layout, points area, points text. Several share the AppBaseTextView type, so a swapped
   * argument would still compile.
   */
  public ItemPersonalHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView personalAvatarIv, @NonNull AppBaseTextView personalJoinActivityBtn, @NonNull AppBaseTextView personalNameAuthorizedTv, @NonNull AppBaseTextView personalNameTv, @NonNull FrameLayout personalNothingReportTipLayout, @NonNull LinearLayout personalPointsArea, @NonNull AppBaseTextView personalPointsTv) {
    this.rootView = rootView;
    this.personalAvatarIv = personalAvatarIv;
    this.personalJoinActivityBtn = personalJoinActivityBtn;
    this.personalNameAuthorizedTv = personalNameAuthorizedTv;
    this.personalNameTv = personalNameTv;
    this.personalNothingReportTipLayout = personalNothingReportTipLayout;
    this.personalPointsArea = personalPointsArea;
    this.personalPointsTv = personalPointsTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attaching is a separate step below; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_personal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ItemPersonalHeaderBinding bind(@NonNull View root) {
    // Set before every lookup so the exception thrown after the labelled block carries the id that
    // was not found.
    String missingId;
    missingView:
    {
      missingId = "personalAvatarIv";
      ImageView personalAvatarIv = root.findViewById(R.id.personalAvatarIv);
      if (personalAvatarIv == null) {
        break missingView;
      }

      missingId = "personalJoinActivityBtn";
      AppBaseTextView personalJoinActivityBtn = root.findViewById(R.id.personalJoinActivityBtn);
      if (personalJoinActivityBtn == null) {
        break missingView;
      }

      missingId = "personalNameAuthorizedTv";
      AppBaseTextView personalNameAuthorizedTv = root.findViewById(R.id.personalNameAuthorizedTv);
      if (personalNameAuthorizedTv == null) {
        break missingView;
      }

      missingId = "personalNameTv";
      AppBaseTextView personalNameTv = root.findViewById(R.id.personalNameTv);
      if (personalNameTv == null) {
        break missingView;
      }

      // The tip layout is a FrameLayout; if the view under this id has another type, the implicit
      // cast in the assignment fails with ClassCastException rather than yielding null.
      missingId = "personalNothingReportTipLayout";
      FrameLayout personalNothingReportTipLayout = root.findViewById(R.id.personalNothingReportTipLayout);
      if (personalNothingReportTipLayout == null) {
        break missingView;
      }

      // The points area is a LinearLayout container, distinct from the points text looked up after
      // it.
      missingId = "personalPointsArea";
      LinearLayout personalPointsArea = root.findViewById(R.id.personalPointsArea);
      if (personalPointsArea == null) {
        break missingView;
      }

      missingId = "personalPointsTv";
      AppBaseTextView personalPointsTv = root.findViewById(R.id.personalPointsTv);
      if (personalPointsTv == null) {
        break missingView;
      }

      return new ItemPersonalHeaderBinding((ConstraintLayout) root, personalAvatarIv, personalJoinActivityBtn, personalNameAuthorizedTv, personalNameTv, personalNothingReportTipLayout, personalPointsArea, personalPointsTv);
    }
    // Example: a header lacking personalNameTv gives a message ending in personalNameTv, after
    // three lookups succeeded and before the remaining three run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
