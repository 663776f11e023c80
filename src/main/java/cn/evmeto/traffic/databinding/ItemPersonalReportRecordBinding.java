/*
 * Binds one record row to typed fields. inflate builds the row from its resource and hands the
 * root to bind, which searches six children in a fixed order and passes them with the root to the
 * constructor. The first id that cannot be found stops the search and is named in the thrown
 * exception, so no partly filled holder is returned.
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
 * Holds the root of one record item, its four text views and two images.
 */
public final class ItemPersonalReportRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView reportAgainstTypeNameTv;

  @NonNull
  public final ImageView reportAuditStateFlag;

  @NonNull
  public final AppBaseTextView reportAuditStateTv;

  @NonNull
  public final AppBaseTextView reportLocationTv;

  @NonNull
  public final ImageView reportPicIcon;

  @NonNull
  public final AppBaseTextView reportTimeTv;

  /**
   * Parameter order equals bind's lookup order; text and image types are mixed, so an argument put
   * in the wrong slot of the same type would still compile.
   */
  public ItemPersonalReportRecordBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView reportAgainstTypeNameTv, @NonNull ImageView reportAuditStateFlag, @NonNull AppBaseTextView reportAuditStateTv, @NonNull AppBaseTextView reportLocationTv, @NonNull ImageView reportPicIcon, @NonNull AppBaseTextView reportTimeTv) {
    this.rootView = rootView;
    this.reportAgainstTypeNameTv = reportAgainstTypeNameTv;
    this.reportAuditStateFlag = reportAuditStateFlag;
    this.reportAuditStateTv = reportAuditStateTv;
    this.reportLocationTv = reportLocationTv;
    this.reportPicIcon = reportPicIcon;
    this.reportTimeTv = reportTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalReportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps attaching optional; a true flag adds the root below and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_report_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ItemPersonalReportRecordBinding bind(@NonNull View root) {
    // Tracks the current id so the message after the labelled block names the missing view.
    String missingId;
    missingView:
    {
      missingId = "reportAgainstTypeNameTv";
      AppBaseTextView reportAgainstTypeNameTv = root.findViewById(R.id.reportAgainstTypeNameTv);
      if (reportAgainstTypeNameTv == null) {
        break missingView;
      }

      // The first of two image children; the other, reportPicIcon, is searched fifth.
      missingId = "reportAuditStateFlag";
      ImageView reportAuditStateFlag = root.findViewById(R.id.reportAuditStateFlag);
      if (reportAuditStateFlag == null) {
        break missingView;
      }

      missingId = "reportAuditStateTv";
      AppBaseTextView reportAuditStateTv = root.findViewById(R.id.reportAuditStateTv);
      if (reportAuditStateTv == null) {
        break missingView;
      }

      missingId = "reportLocationTv";
      AppBaseTextView reportLocationTv = root.findViewById(R.id.reportLocationTv);
      if (reportLocationTv == null) {
        break missingView;
      }

      missingId = "reportPicIcon";
      ImageView reportPicIcon = root.findViewById(R.id.reportPicIcon);
      if (reportPicIcon == null) {
        break missingView;
      }

      missingId = "reportTimeTv";
      AppBaseTextView reportTimeTv = root.findViewById(R.id.reportTimeTv);
      if (reportTimeTv == null) {
        break missingView;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemPersonalReportRecordBinding((ConstraintLayout) root, reportAgainstTypeNameTv, reportAuditStateFlag, reportAuditStateTv, reportLocationTv, reportPicIcon, reportTimeTv);
    }
    // Example: with reportLocationTv absent, the message ends in reportLocationTv, and the picture
    // icon and time text are not searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
