/*
 * Binds the title block of an upload area: the area layout, a notice text with its divider and
 * icon, a subtitle and a title. inflate builds the layout and passes its root to bind, which looks
 * up the six children in order and builds the holder. The holder stores the notice, divider, icon,
 * subtitle and title together with the root. The first missing id throws, naming it.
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

public final class ItemDetailTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView uploadAreaNotice;

  @NonNull
  public final View uploadAreaNoticeDivider;

  @NonNull
  public final ImageView uploadAreaNoticeIcon;

  @NonNull
  public final AppBaseTextView uploadAreaSubtitle;

  @NonNull
  public final AppBaseTextView uploadAreaTitle;

  /**
   * Argument order is root, upload area layout, notice, divider, icon, subtitle, title; bind
   * passes its lookups in this same order.
   */
  public ItemDetailTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppBaseTextView uploadAreaNotice, @NonNull View uploadAreaNoticeDivider, @NonNull ImageView uploadAreaNoticeIcon,
      @NonNull AppBaseTextView uploadAreaSubtitle, @NonNull AppBaseTextView uploadAreaTitle) {
    this.rootView = rootView;
    this.uploadAreaNotice = uploadAreaNotice;
    this.uploadAreaNoticeDivider = uploadAreaNoticeDivider;
    this.uploadAreaNoticeIcon = uploadAreaNoticeIcon;
    this.uploadAreaSubtitle = uploadAreaSubtitle;
    this.uploadAreaTitle = uploadAreaTitle;
  }

  @NonNull
  public static ItemDetailTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation; a true flag adds the root afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailTitleBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the exception can name the id that was absent.
    String missingId;
    missingView: {
      // The upload area is searched first, so a layout without it fails before any notice view is
      // looked up.
      missingId = "uploadArea";
      ConstraintLayout uploadArea = rootView.findViewById(R.id.uploadArea);
      if (uploadArea == null) {
        break missingView;
      }

      missingId = "uploadAreaNotice";
      AppBaseTextView uploadAreaNotice = rootView.findViewById(R.id.uploadAreaNotice);
      if (uploadAreaNotice == null) {
        break missingView;
      }

      missingId = "uploadAreaNoticeDivider";
      View uploadAreaNoticeDivider = rootView.findViewById(R.id.uploadAreaNoticeDivider);
      if (uploadAreaNoticeDivider == null) {
        break missingView;
      }

      missingId = "uploadAreaNoticeIcon";
      ImageView uploadAreaNoticeIcon = rootView.findViewById(R.id.uploadAreaNoticeIcon);
      if (uploadAreaNoticeIcon == null) {
        break missingView;
      }

      missingId = "uploadAreaSubtitle";
      AppBaseTextView uploadAreaSubtitle = rootView.findViewById(R.id.uploadAreaSubtitle);
      if (uploadAreaSubtitle == null) {
        break missingView;
      }

      missingId = "uploadAreaTitle";
      AppBaseTextView uploadAreaTitle = rootView.findViewById(R.id.uploadAreaTitle);
      if (uploadAreaTitle == null) {
        break missingView;
      }

      return new ItemDetailTitleBinding((ConstraintLayout) rootView, uploadArea, uploadAreaNotice, uploadAreaNoticeDivider, uploadAreaNoticeIcon, uploadAreaSubtitle, uploadAreaTitle);
    }
    // Example: if uploadAreaNoticeIcon is missing, the message ends in that id, and the subtitle
    // and title are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
