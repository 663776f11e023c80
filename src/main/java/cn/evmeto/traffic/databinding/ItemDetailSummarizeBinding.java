/*
 * Binds a summary detail row whose content is an editable field; the holder keeps the root, the
 * edit text and the title. inflate builds the layout and calls bind, which finds content, item
 * layout, a space and the title in order and constructs the holder. The first id not found stops
 * the lookups and throws.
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

public final class ItemDetailSummarizeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseEditText summarizeContent;

  @NonNull
  public final AppBaseTextView summarizeTitle;

  public ItemDetailSummarizeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseEditText summarizeContent,
      @NonNull ConstraintLayout contentLayout, @NonNull Space space, @NonNull AppBaseTextView summarizeTitle) {
    this.rootView = rootView;
    this.summarizeContent = summarizeContent;
    this.summarizeTitle = summarizeTitle;
  }

  @NonNull
  public static ItemDetailSummarizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; a true attachToParent then adds the root by hand, so parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.item_detail_summarize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailSummarizeBinding bind(@NonNull View rootView) {
    // Assigned ahead of each lookup so that a break reports the view just searched for.
    String missingId;
    missingView: {
      missingId = "summarizeContent";
      AppBaseEditText summarizeContent = rootView.findViewById(R.id.summarizeContent);
      if (summarizeContent == null) {
        break missingView;
      }

      missingId = "summarizeItem";
      ConstraintLayout summarizeItem = rootView.findViewById(R.id.summarizeItem);
      if (summarizeItem == null) {
        break missingView;
      }

      // The space is a required child like the others; without summarizeSpace, binding fails at
      // this point.
      missingId = "summarizeSpace";
      Space summarizeSpace = rootView.findViewById(R.id.summarizeSpace);
      if (summarizeSpace == null) {
        break missingView;
      }

      missingId = "summarizeTitle";
      AppBaseTextView summarizeTitle = rootView.findViewById(R.id.summarizeTitle);
      if (summarizeTitle == null) {
        break missingView;
      }

      return new ItemDetailSummarizeBinding((ConstraintLayout) rootView, summarizeContent, summarizeItem, summarizeSpace, summarizeTitle);
    }
    // Example: a layout missing only summarizeTitle gives a message ending in summarizeTitle after
    // three successful lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
