/*
 * Shows a web page inside an activity. newIntent puts the URL and an optional title into extras,
 * and onCreate passes those same extras to a BrowserFragment in the fragment container. The back
 * key steps through the web view's history and closes the activity only when there is nothing left
 * to go back to. setTitle copies any non-null title into the toolbar's text view.
 */
package cn.evmeto.traffic.ui.webkit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import cn.evmeto.traffic.utils.AppUtils

import cn.evmeto.traffic.R
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.common.AppBaseTextView

class BrowserActivity: AppBaseActivity() {

    companion object {

        /**
         * JvmOverloads lets Java callers leave out the title; a null title is still stored under
         * its key.
         */
        @JvmOverloads
        fun newIntent(context: Context, loadUrl: String, title: String? = null): Intent {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("arg_load_url_key", loadUrl)
            intent.putExtra("arg_load_title_key", title)
            return intent
        }

    }

    override fun onBackPressed() {
        val webView = findViewById<AppBaseWebView>(R.id.browserWebView)
        if(webView != null) {
            AppUtils.log(msg = "in Browser onBackPressed canGoBack: ${webView.canGoBack()}")
            // Returning here consumes the press, so the activity stays open while page history
            // remains.
            if(webView.canGoBack()) {
                webView.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.bdjjzd.traffic.R.layout.activity_browser)

        val intent = intent
        val extras = intent.extras

        // This fallback string is only logged and is never loaded.
        val loadUrl = extras?.getString("arg_load_url_key") ?: "Browser is 00000"
        AppUtils.log(msg = loadUrl)

        val url = getIntent().getStringExtra("arg_load_url_key")

        AppUtils.log(msg = url ?: "Browser is 11111")

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(cn.bdjjzd.traffic.R.id.fragmentContainer, BrowserFragment.newBrowserFragment(getIntent()?.extras ?: Bundle()))
                .commitNowAllowingStateLoss()
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The superclass still receives a null title; only the custom view update is skipped.
        if(title == null) return

        AppUtils.log(msg = "AppWebCommunicator BrowserActivity setTitle in ")
        val titleView = findViewById<AppBaseTextView>(R.id.browserTitle)
        titleView.text = title

        val toolBar = findViewById<FrameLayout>(R.id.browserToolbar)
        if(toolBar != null) {
            AppUtils.log(msg = "AppWebCommunicator BrowserActivity setTitle in 1 $title")
        }
    }
}
