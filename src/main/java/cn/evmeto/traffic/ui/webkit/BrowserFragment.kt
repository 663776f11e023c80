/*
 * Shows one web page in a web view held for the fragment's view lifetime. The title comes from the
 * arguments when given, or else from each title the page reports. Links carrying a browser target
 * are consumed: the system target opens an outside viewer and the inner target opens a new
 * BrowserActivity. Lifecycle callbacks forward resume, pause and destroy to the web view.
 */
package cn.evmeto.traffic.ui.webkit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils

/**
 * Shows the web page of `arg_load_url_key`, titled `arg_load_title_key` or else by the page's own
 * title. Links marked to open anew go to another browser screen, or to the system's browser.
 */
class BrowserFragment : Fragment(R.layout.fragment_simple_web) {
    /**
     * Nullable and cleared in onDestroyView, so lifecycle calls after the view is gone do nothing.
     */
    private var webView: AppBaseWebView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val browserWebView = view.findViewById<AppBaseWebView>(R.id.browserWebView)
        webView = browserWebView
        // An explicit title wins; only without one does the page's own title drive the screen
        // title.
        val title = arguments?.getString("arg_load_title_key")
        if (title != null) {
            activity?.title = title
        } else {
            browserWebView.addWrappedWebChromeClient(object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                    activity?.title = pageTitle
                }
            })
        }
        // Returning true consumes the link, so this web view never loads it itself.
        browserWebView.addOverrideInterceptor { rmtTarget, _, url ->
            if (rmtTarget == AppBaseWebView.OPEN_SYSTEM_BROWSER) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                startActivity(BrowserActivity.newIntent(requireContext(), url))
            }
            true
        }
        // Without a URL, the view is still set up but stays empty.
        val url = arguments?.getString("arg_load_url_key") ?: return
        // Load errors are only logged; the page shows whatever the web view shows on failure.
        browserWebView.loadUrl(url, error = { code, description, failingUrl ->
            AppUtils.log(null, "BrowserFragment load error $code $description $failingUrl")
        })
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        // The web view is paused before the fragment finishes its own pause.
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroyed together with the view and the reference dropped, so a later onResume or
        // onPause skips it.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The Bundle is used as given, so it must carry "arg_load_url_key" and may carry
         * "arg_load_title_key".
         */
        fun newBrowserFragment(args: Bundle): Fragment = BrowserFragment().apply { arguments = args }
    }
}
