package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.webkit.AppBaseWebView;

/**
 * The root is itself the web view; rootView and webView are passed separately to the constructor.
 */
public final class ItemFeedbackReplyPagerBinding implements ViewBinding {
  @NonNull
  public final AppBaseWebView rootView;

  @NonNull
  public final AppBaseWebView webView;

  /**
   * Both arguments are stored as given, and getRoot returns rootView.
   */
  public ItemFeedbackReplyPagerBinding(@NonNull AppBaseWebView rootView, @NonNull AppBaseWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
