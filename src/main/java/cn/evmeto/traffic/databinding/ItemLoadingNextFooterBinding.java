/*
 * Binds a footer layout made of a ContentLoadingProgressBar and a text under a ConstraintLayout
 * root. inflate builds it from its resource and calls bind, which looks up the progress bar, then
 * the text, and throws on the first that is absent.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemLoadingNextFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingNextProgressBar;

  @NonNull
  public final AppBaseTextView loadingNextText;

  public ItemLoadingNextFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ContentLoadingProgressBar loadingNextProgressBar, @NonNull AppBaseTextView loadingNextText) {
    this.rootView = rootView;
    this.loadingNextProgressBar = loadingNextProgressBar;
    this.loadingNextText = loadingNextText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingNextFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; a true flag adds the root to parent afterwards and so requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.item_loading_next_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id and fails on the first one that is absent.
   */
  @NonNull
  public static ItemLoadingNextFooterBinding bind(@NonNull View root) {
    // Names the lookup under way, so a break leaves the missing id for the message.
    String missingId;
    missingView:
    {
      missingId = "loadingNextProgressBar";
      ContentLoadingProgressBar loadingNextProgressBar = root.findViewById(R.id.loadingNextProgressBar);
      if (loadingNextProgressBar == null) {
        break missingView;
      }

      missingId = "loadingNextText";
      AppBaseTextView loadingNextText = root.findViewById(R.id.loadingNextText);
      if (loadingNextText == null) {
        break missingView;
      }

      // Fails with ClassCastException when the root is not a ConstraintLayout.
      return new ItemLoadingNextFooterBinding((ConstraintLayout) root, loadingNextProgressBar, loadingNextText);
    }
    // Example: with the progress bar found but no text, the message ends in loadingNextText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
