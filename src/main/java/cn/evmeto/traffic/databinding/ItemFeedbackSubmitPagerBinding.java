/*
 * Binds the feedback submission page. inflate builds the page from its resource and calls bind.
 * bind looks up the contact edit, content edit, image list and submit button under the root in
 * that order and hands them, with the root, to the constructor. A missing child ends the lookups
 * with an exception that names it, so a returned holder has every field filled.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseEditText;
import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Holds the feedback form page: content and contact edit texts, the image list and the submit button.
 */
public final class ItemFeedbackSubmitPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseEditText feedbackContactEdit;

  @NonNull
  public final AppBaseEditText feedbackContentEdit;

  @NonNull
  public final RecyclerView feedbackImageList;

  @NonNull
  public final AppBaseTextView feedbackSubmitBtn;

  /**
   * Parameters follow the lookup order in bind, contact edit before content edit; swapping the two
   * edit texts here would compile but cross the fields.
   */
  public ItemFeedbackSubmitPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText feedbackContactEdit, @NonNull AppBaseEditText feedbackContentEdit, @NonNull RecyclerView feedbackImageList, @NonNull AppBaseTextView feedbackSubmitBtn) {
    this.rootView = rootView;
    this.feedbackContactEdit = feedbackContactEdit;
    this.feedbackContentEdit = feedbackContentEdit;
    this.feedbackImageList = feedbackImageList;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackSubmitPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attaching happens next when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_feedback_submit_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ItemFeedbackSubmitPagerBinding bind(@NonNull View root) {
    // Reassigned before each lookup so the throw after the block reports the id that failed.
    String missingId;
    missingView:
    {
      missingId = "feedbackContactEdit";
      AppBaseEditText feedbackContactEdit = root.findViewById(R.id.feedbackContactEdit);
      if (feedbackContactEdit == null) {
        break missingView;
      }

      missingId = "feedbackContentEdit";
      AppBaseEditText feedbackContentEdit = root.findViewById(R.id.feedbackContentEdit);
      if (feedbackContentEdit == null) {
        break missingView;
      }

      missingId = "feedbackImageList";
      RecyclerView feedbackImageList = root.findViewById(R.id.feedbackImageList);
      if (feedbackImageList == null) {
        break missingView;
      }

      missingId = "feedbackSubmitBtn";
      AppBaseTextView feedbackSubmitBtn = root.findViewById(R.id.feedbackSubmitBtn);
      if (feedbackSubmitBtn == null) {
        break missingView;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemFeedbackSubmitPagerBinding((ConstraintLayout) root, feedbackContactEdit, feedbackContentEdit, feedbackImageList, feedbackSubmitBtn);
    }
    // Example: a layout with both edits but no image list gives a message ending in
    // feedbackImageList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
