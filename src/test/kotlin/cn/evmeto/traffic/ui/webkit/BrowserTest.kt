/*
 * Robolectric tests for the in-app browser and for opening content by its type. The tests call the
 * WebView's clients and JavaScript bridge directly, as a page would trigger them. They read what
 * was loaded from the shadow WebView's lastLoadedUrl, since Robolectric's WebView records URLs
 * instead of fetching them. They read what was started from nextStartedActivity, which hands out
 * each started Intent once.
 */
package cn.evmeto.traffic.ui.webkit

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_CONNECT
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.repository.supportFullArg
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.utils.ContentOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * Has both a full_arg query and a # route, so the URL actually loaded can be checked against
     * what supportFullArg makes of this one.
     */
    private val pageUrl = "http://127.0.0.1:9/mobile/?full_arg=base,user#/news"

    /**
     * setup() takes the activity through create, start and resume before it is returned; a null
     * title leaves the bar for the page or the bridge to fill.
     */
    private fun open(title: String? = null) = Robolectric.buildActivity(
        BrowserActivity::class.java,
        BrowserActivity.newIntent(ApplicationProvider.getApplicationContext(), pageUrl, title)
    ).setup().get()

    /**
     * A hand-made main-frame GET with a gesture, so the WebViewClient callbacks can be called for
     * any URL with no real page.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun browserLoadsThePageWithItsArgsAndTitlesItFromThePageOrTheBridge() {
        val activity = open()
        val webView = activity.findViewById<AppBaseWebView>(R.id.browserWebView)
        // The page is loaded with the args supportFullArg adds, not as given, and these include a
        // _udid= parameter.
        assertEquals(pageUrl.supportFullArg(), shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("_udid="))

        webView.webChromeClient.onReceivedTitle(webView, "消息中心")
        assertEquals("消息中心", activity.findViewById<AppBaseTextView>(R.id.browserTitle).text.toString())

        // The bridge takes JSON naming a method and its data; the main looper is drained before
        // the check because setTitle's effect is expected there, not within call.
        webView.AppJsInterface().call("""{"method":"setTitle","data":"积分明细"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("积分明细", activity.title.toString())
        // Input that is not JSON gives an empty answer rather than an exception.
        assertEquals("", webView.AppJsInterface().call("not json"))
    }

    @Test
    fun linksGetTheirArgsAndMarkedLinksOpenAnotherBrowser() {
        val activity = open("标题")
        assertEquals("标题", activity.findViewById<AppBaseTextView>(R.id.browserTitle).text.toString())
        val webView = activity.findViewById<AppBaseWebView>(R.id.browserWebView)

        val link = "http://127.0.0.1:9/mobile/?full_arg=base#/integral"
        // true means the WebView keeps the link and loads it itself, again with the args added.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        assertEquals(link.supportFullArg(), shadowOf(webView).lastLoadedUrl)

        // A URL with the OPEN_INNER_BROWSER marker is not loaded here: a new BrowserActivity
        // starts, with the URL exactly as given in its arg_load_url_key extra.
        val marked = "http://127.0.0.1:9/page?${AppBaseWebView.OPEN_INNER_BROWSER}"
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, request(marked)))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, next.component?.className)
        assertEquals(marked, next.getStringExtra("arg_load_url_key"))
    }

    @Test
    fun aLoadTellsItsOwnErrorOnceAndNotTheLastLoads() {
        val webView = AppBaseWebView(ApplicationProvider.getApplicationContext())
        val errors = ArrayList<String>()
        // Each load has its own error callback; the error below is for /b, so only b's callback
        // may run, and only once, while a's stays silent.
        webView.loadUrl("http://127.0.0.1:9/a", error = { _, _, _ -> errors += "a" })
        webView.loadUrl("http://127.0.0.1:9/b", error = { _, _, _ -> errors += "b" })
        webView.webViewClient.onReceivedError(webView, request("http://127.0.0.1:9/b"), object : WebResourceError() {
            override fun getErrorCode() = ERROR_CONNECT
            override fun getDescription() = "refused"
        })
        assertEquals(listOf("b"), errors)
    }

    @Test
    fun contentOpensByItsType() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // Only the type, the URL and the title are set; the other fields stay null.
        fun info(type: String, url: String?) = OpenInfoModel(type, url, null, null, null, "标题", null, null, null, null, null)

        ContentOpenHelper.openContent(activity, info("article", "http://127.0.0.1:9/a/1"))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, web.component?.className)
        assertEquals("http://127.0.0.1:9/a/1", web.getStringExtra("arg_load_url_key"))
        assertEquals("标题", web.getStringExtra("arg_load_title_key"))

        val config = BusinessDetailConfigsModel("违章停车", null, "1", null, null, null, null, null, null, null, null, null, null)
        // A report needs no URL: its detail config is handed to BusinessDetailActivity as a
        // parcelable extra.
        ContentOpenHelper.openContent(activity, info("report", null).copy(detailConfig = config))
        val form = shadowOf(activity).nextStartedActivity
        assertEquals(BusinessDetailActivity::class.java.name, form.component?.className)
        assertEquals(config, form.getParcelableExtra<BusinessDetailConfigsModel>("p_business_detail_config_key"))

        // A topic with an API URL and a web item with an empty URL start nothing; the two earlier
        // Intents were already taken, so null proves neither call started an activity.
        ContentOpenHelper.openContent(activity, info("topic", "http://127.0.0.1:9/api/topic"))
        ContentOpenHelper.openContent(activity, info("web", ""))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
