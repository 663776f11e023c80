/*
 * Binds a detail item row. bind finds four children under the root in this order: content text,
 * inner layout, arrow image and title text. It passes them to the constructor, whose holder keeps
 * only the root and the content text. An absent id stops the lookups at that point and throws,
 * naming the id.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailDelictBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView delictContent;

  public ItemDetailDelictBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView delictContent,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull AppBaseTextView secondTextView) {
    this.rootView = rootView;
    this.delictContent = delictContent;
  }

  @NonNull
  public static ItemDetailDelictBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the throw after the block can name it.
    String missingId;
    missingView: {
      missingId = "delictContent";
      AppBaseTextView delictContent = rootView.findViewById(R.id.delictContent);
      if (delictContent == null) {
        break missingView;
      }

      missingId = "delictItem";
      ConstraintLayout delictItem = rootView.findViewById(R.id.delictItem);
      if (delictItem == null) {
        break missingView;
      }

      missingId = "delictLeftArrow";
      ImageView delictLeftArrow = rootView.findViewById(R.id.delictLeftArrow);
      if (delictLeftArrow == null) {
        break missingView;
      }

      missingId = "delictTitle";
      AppBaseTextView delictTitle = rootView.findViewById(R.id.delictTitle);
      if (delictTitle == null) {
        break missingView;
      }

      // Argument order matches the constructor: root, content, item layout, arrow, title.
      return new ItemDetailDelictBinding((ConstraintLayout) rootView, delictContent, delictItem, delictLeftArrow, delictTitle);
    }
    // Reached only through a break; for example, a missing delictLeftArrow yields a message ending
    // in that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
