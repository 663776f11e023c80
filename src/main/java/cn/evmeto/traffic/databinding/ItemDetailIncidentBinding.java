/*
 * Binds an incident detail row whose holder keeps the root, the content text and the title text.
 * inflate builds the layout from its resource and hands the root to bind. bind looks up content,
 * item layout, arrow and title in that order and throws on the first absent id, so callers get
 * either a full holder or an exception.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailIncidentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView cidentContent;

  @NonNull
  public final AppBaseTextView cidentTitle;

  /**
   * Argument order is root, text, content layout, icon, second text; the second text lands in
   * cidentTitle.
   */
  public ItemDetailIncidentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView cidentContent,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull AppBaseTextView cidentTitle) {
    this.rootView = rootView;
    this.cidentContent = cidentContent;
    this.cidentTitle = cidentTitle;
  }

  @NonNull
  public static ItemDetailIncidentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root with the parent's layout
    // parameters; attaching, if asked, is done on the next lines.
    View root = inflater.inflate(R.layout.item_detail_incident, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemDetailIncidentBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "cidentContent";
      AppBaseTextView cidentContent = rootView.findViewById(R.id.cidentContent);
      if (cidentContent == null) {
        break missingView;
      }

      missingId = "cidentItem";
      ConstraintLayout cidentItem = rootView.findViewById(R.id.cidentItem);
      if (cidentItem == null) {
        break missingView;
      }

      missingId = "cidentLeftArrow";
      ImageView cidentLeftArrow = rootView.findViewById(R.id.cidentLeftArrow);
      if (cidentLeftArrow == null) {
        break missingView;
      }

      missingId = "cidentTitle";
      AppBaseTextView cidentTitle = rootView.findViewById(R.id.cidentTitle);
      if (cidentTitle == null) {
        break missingView;
      }

      return new ItemDetailIncidentBinding((ConstraintLayout) rootView, cidentContent, cidentItem, cidentLeftArrow, cidentTitle);
    }
    // Example: content and item found but the arrow absent gives a message ending in
    // cidentLeftArrow, and the title is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
