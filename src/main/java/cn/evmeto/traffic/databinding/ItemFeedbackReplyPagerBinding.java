/*
 * Wraps a reply page layout. inflate builds it from its resource and passes the root to bind. bind
 * searches no ids: it checks for null, casts the root and constructs the holder from it.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.webkit.AppBaseWebView;
import cn.bdjjzd.traffic.R;

/**
 * The root is itself the web view; rootView and feedbackReplyWebView are the same view.
 */
public final class ItemFeedbackReplyPagerBinding implements ViewBinding {
  @NonNull
  public final AppBaseWebView rootView;

  @NonNull
  public final AppBaseWebView feedbackReplyWebView;

  public ItemFeedbackReplyPagerBinding(@NonNull AppBaseWebView rootView, @NonNull AppBaseWebView feedbackReplyWebView) {
    this.rootView = rootView;
    this.feedbackReplyWebView = feedbackReplyWebView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackReplyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent adds the root afterwards and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_feedback_reply_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackReplyPagerBinding bind(@NonNull View root) {
    // A null root throws NullPointerException with the message rootView.
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    // No id is searched; a root of any other view type fails this cast with ClassCastException.
    AppBaseWebView feedbackReplyWebView = (AppBaseWebView) root;
    return new ItemFeedbackReplyPagerBinding(feedbackReplyWebView, feedbackReplyWebView);
  }
}
