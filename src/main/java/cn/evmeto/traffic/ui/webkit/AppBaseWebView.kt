/*
 * A WebView subclass that applies fixed settings, exposes a JavaScript bridge, and keeps
 * NestedWebViewClient and NestedWebChromeClient installed as its clients. Extra clients are added
 * to their client lists instead of replacing them. The callback form of loadUrl adds one
 * WebViewClient and one WebChromeClient for each load and removes the pair from the previous call.
 * Two atomic flags track that load: isWaitedLoadResult marks a result still pending, and
 * haveNotLoadError is cleared by any reported error. complete fires at most once per load, from
 * whichever comes first: onPageCommitVisible or progress reaching 75, and only if no error was
 * seen.
 */
package cn.evmeto.traffic.ui.webkit

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.annotation.NonNull
import androidx.annotation.RequiresApi

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.supportFullArg

import cn.evmeto.traffic.utils.AppUtils

import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ChannelRegistry

import elvirel.support.nested.web.NestedWebChromeClient
import elvirel.support.nested.web.NestedWebViewClient

import java.util.concurrent.atomic.AtomicBoolean

class AppBaseWebView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : WebView(getFixedContext(context), attributeSet) {

    /**
     * Created on the first bridge call, so pages that never call into the bridge never build the
     * communicator.
     */
    private val appWebCommunicator by lazy { AppWebCommunicator() }
    private val nestedWebViewChrome = NestedWebChromeClient()
    private val nestedWebViewClient = NestedWebViewClient()
    /**
     * Starts true, is reset to true by every callback loadUrl, and is cleared by either
     * onReceivedError overload of the current load's client.
     */
    private val haveNotLoadError = AtomicBoolean(true)
    /**
     * True from a callback loadUrl until complete fires; a new loadUrl uses it to tell whether the
     * previous load never completed.
     */
    private val isWaitedLoadResult = AtomicBoolean(false)
    // the clients of the last loadUrl, replaced by the next one
    private var loadWebViewClient: WebViewClient? = null
    private var loadWebChromeClient: WebChromeClient? = null
    init {
        settings?.apply {
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            setAppCacheEnabled(true)
            setAppCachePath(EvmeToApplication.instance.cacheDir.absolutePath)
            databaseEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            setJavaScriptCanOpenWindowsAutomatically(true)
            setGeolocationEnabled(true)
            setFadingEdgeLength(0)
            isVerticalFadingEdgeEnabled = false
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = true
            val sysUserAgent = userAgentString
            // Keeps the system agent and appends a marker, so "…Safari/537.36" becomes
            // "…Safari/537.36 /ZKRMT/1.0".
            val customUserAgent = "$sysUserAgent /ZKRMT/1.0"
            userAgentString = customUserAgent
            AppUtils.log(msg = "sysUserAgent:$sysUserAgent customUserAgent:$customUserAgent")
            setWebContentsDebuggingEnabled(false)
        }
        // Only methods annotated with @JavascriptInterface are callable from page scripts, so call
        // is reachable from JS and observerAuthForJs is not.
        addJavascriptInterface(AppJsInterface(), JS_INTERFACE_NAME)
        //默认会添加一组处理逻辑
        webViewClient = nestedWebViewClient
        webChromeClient = nestedWebViewChrome
        overScrollMode = OVER_SCROLL_NEVER
    }

    companion object {

        const val JS_INTERFACE_NAME = "BDClient"
        const val OPEN_INNER_BROWSER = "_rmt_target=new"
        const val OPEN_SYSTEM_BROWSER = "_rmt_target=out"


        /**
         * Must live in the companion because it runs in the superclass constructor call, before
         * any instance exists; it returns the context unchanged.
         */
        private fun getFixedContext(context: Context): Context = context
    }

    inner class AppJsInterface {
        @JavascriptInterface
        fun call(params: String): String {
            // The raw params string and a callback built from this interface go to the
            // communicator, and its string result is returned to the page synchronously.
            return appWebCommunicator.parse(params, appJsCallCallback(this))
        }

        /**
         * 观察授权变化事件
         */
        fun observerAuthForJs(activity: ComponentActivity, params: AppWebCommunicator.JsDataParams) {
            ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY).run {
                // The observer is bound to the activity's lifecycle and built with isHandleOnce =
                // true, along with this interface and the params.
                observe(activity, authorizedChangeObserver(activity, isHandleOnce = true, jsInterface = this@AppJsInterface, params = params))
            }
        }
    }



    /**
     * 添加 rmt target 跳转的拦截处理逻辑
     */
    fun addOverrideInterceptor(rmtTargetInterceptor: (
            rmtTarget: String,
            webView: WebView,
            url: String
    ) -> Boolean) {
        // The lambda is wrapped into a client and appended to the list; unlike the per-load
        // clients, it is never removed by loadUrl.
        val wrapper = rmtTargetInterceptor.addOverrideInterceptorWrapper()
        nestedWebViewClient.clients.add(wrapper)
    }

    fun addWrappedWebChromeClient(webChromeClient: WebChromeClient) {
        this.nestedWebViewChrome.clients.add(webChromeClient)
    }

    fun addWrappedWebViewClient(webViewClient: WebViewClient) {
        this.nestedWebViewClient.clients.add(webViewClient)
    }

    /**
     * Returning the nested instance means callers always get the dispatcher, never one of the
     * clients added to it.
     */
    @NonNull
    override fun getWebChromeClient(): NestedWebChromeClient = nestedWebViewChrome

    @NonNull
    override fun getWebViewClient(): NestedWebViewClient = nestedWebViewClient

    /**
     * 手动加载地址
     */
    @Suppress("unused")
    fun loadUrl(
            url: String,
            process: (Int) -> Unit = {},
            complete: (String) -> Unit = {},
            error: (Int?, String?, String?) -> Unit,
            finished: (String) -> Unit = {},
            mayBeCancel: (String) -> Unit = {}
    ) {
        // The cancel notice goes to the new call's mayBeCancel, with the WebView's current url,
        // not to the callbacks of the load being replaced.
        if (isWaitedLoadResult.get()) {
            mayBeCancel(this.url)
        }
        // Without these removals, the earlier load's complete and error lambdas would stay in the
        // lists and fire for the new page.
        loadWebViewClient?.let { nestedWebViewClient.clients.remove(it) }
        loadWebChromeClient?.let { nestedWebViewChrome.clients.remove(it) }
        addWrappedWebViewClient(object : WebViewClient() {
            /**
             * @param commitUrl WebView加载的url
             */
            override fun onPageCommitVisible(view: WebView?, commitUrl: String) {
                super.onPageCommitVisible(view, commitUrl)
                // Clearing the flag here stops the progress path from calling complete a second
                // time.
                if (isWaitedLoadResult.get() && haveNotLoadError.get()) {
                    complete.invoke(commitUrl)
                    isWaitedLoadResult.set(false)
                }
            }

            override fun onPageStarted(view: WebView?, startUrl: String?, favicon: Bitmap?) {
                super.onPageStarted(view, startUrl, favicon)
            }
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    resourceError: WebResourceError?
            ) {
                super.onReceivedError(view, request, resourceError)
                // On M and later this overload is also called for failed subresources, so one
                // failed image marks the whole load as errored and suppresses complete.
                error.invoke(resourceError?.errorCode, resourceError?.description?.toString(), request?.url?.toString())
                haveNotLoadError.set(false)
            }

            override fun onPageFinished(view: WebView?, finishUrl: String) {
                super.onPageFinished(view, finishUrl)
                // Not gated by either flag, so it fires for every page finish seen while this
                // client is installed, including later navigations.
                finished.invoke(finishUrl)
            }

            override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
            ): WebResourceResponse? {
                val urlString = request?.url?.toString()
                AppUtils.log("SimpleWeb","----->shouldInterceptRequest supportFullArg:"+urlString)
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
            ): Boolean {
                val urlString = request?.url?.toString();
                AppUtils.log("SimpleWeb", "----->shouldOverrideUrlLoading supportFullArg: $urlString");
                // If supportFullArg changes the URL, the rewritten URL is loaded and the original
                // navigation is consumed; an unchanged or null URL falls through to default
                // handling.
                val afterSupport = urlString?.supportFullArg()
                if (urlString != null&&afterSupport!=urlString) {
                    view?.loadUrl(
                            afterSupport
                    )
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // From M on the overload above reports the error, and its super call lands here
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                // Reached only below M, where this deprecated overload is the sole error report.
                error.invoke(errorCode, description, failingUrl)
                haveNotLoadError.set(false)
            }

        }.also { loadWebViewClient = it }
        )
        addWrappedWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                process.invoke(newProgress)
                // For example, progress 40 only reports progress, while 80 triggers complete if
                // nothing failed. The url here is the loadUrl parameter as passed, before
                // supportFullArg.
                if (newProgress >= 75 && isWaitedLoadResult.get() && haveNotLoadError.get()) {
                    complete.invoke(url)
                    isWaitedLoadResult.set(false)
                }
            }
        }.also { loadWebChromeClient = it })
        // The flags are reset only after the new clients are installed and before loading starts,
        // so every callback of this load sees fresh state.
        haveNotLoadError.set(true)
        isWaitedLoadResult.set(true)
        // The page itself loads the supportFullArg form of the URL, while complete from the
        // progress path reports the unmodified argument.
        super.loadUrl(url.supportFullArg())
    }

    override fun destroy() {
        // Removing the bridge first means no page script can reach AppJsInterface during teardown.
        removeJavascriptInterface(JS_INTERFACE_NAME)
        super.destroy()
    }


    override fun onResume() {
        super.onResume()
        // Runs the communicator's resume script in the page on every resume and ignores its
        // result.
        evaluateJavascript(AppWebCommunicator.resumeLifecycleJsFunName) { }
    }

}
