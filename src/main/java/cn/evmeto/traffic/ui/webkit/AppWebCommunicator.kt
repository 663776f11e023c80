package cn.evmeto.traffic.ui.webkit

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.ui.extensions.getEventType
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.JsonAdapter
import cn.evmeto.traffic.utils.AppUtils

/**
 * The page's side of the `BDClient` bridge: `BDClient.call('{"method": ..., "data": ...,
 * "callback": ...}')`. [JsDataParams.data] keeps any JSON value as its text.
 */
class AppWebCommunicator {

    /**
     * Any field may be null when the page leaves it out.
     */
    data class JsDataParams(
        val method: String?,
        @JsonAdapter(JsonObjToStringAdapter::class) val data: String?,
        val callback: String?
    )

    /**
     * Reads the page's call and hands it to [callback]; what the callback returns goes back to the
     * page. A call that is no JSON object returns "".
     */
    fun parse(params: String, callback: (JsDataParams) -> String): String {
        AppUtils.log(null, "AppWebCommunicator parse: $params")
        /**
         * Malformed JSON, or an empty string (Gson gives null), returns "" without calling back.
         */
        val jsData = kotlin.runCatching { Gson().fromJson(params, JsDataParams::class.java) }.getOrNull()
            ?: return ""
        return callback(jsData)
    }

    companion object {
        const val METHOD_SET_TITLE = "setTitle"
        const val METHOD_LOGIN = "login"

        /** Run in the page whenever the app's web view resumes. */
        const val resumeLifecycleJsFunName = "window.onResumeLifecycle && window.onResumeLifecycle()"
    }
}

/**
 * What the app does for a page's call: "setTitle" (data: the title) titles the screen; "login"
 * waits for the next login change and runs the page's callback with the event's name.
 */
fun AppBaseWebView.appJsCallCallback(jsInterface: AppBaseWebView.AppJsInterface): (AppWebCommunicator.JsDataParams) -> String =
    { params ->
        val activity = context as? ComponentActivity
        // the bridge is called on a background thread
        when (params.method) {
            // The title is read from JSON text. For example, "Home" in quotes gives Home, and 5
            // gives "5". An object or array gives a null title.
            AppWebCommunicator.METHOD_SET_TITLE -> post {
                activity?.title = kotlin.runCatching { JsonParser.parseString(params.data).asString }.getOrNull()
            }
            AppWebCommunicator.METHOD_LOGIN -> post {
                // This does nothing when the view's context is no ComponentActivity.
                activity?.let {
                    jsInterface.observerAuthForJs(it, params)
                }
            }
        }
        ""
    }

/**
 * Passes the next login change (not one posted before) to the page's callback; with
 * [isHandleOnce] only that one.
 */
fun AppBaseWebView.authorizedChangeObserver(
    activity: ComponentActivity,
    isHandleOnce: Boolean,
    jsInterface: AppBaseWebView.AppJsInterface,
    params: AppWebCommunicator.JsDataParams
): Observer<Any?> {
    val channel = ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY)
    // This captures the value held now, so the replay LiveData sends on observe is skipped.
    val valueBefore = channel.value
    return object : Observer<Any?> {
        override fun onChanged(value: Any?) {
            // The check is by identity; only a newly posted object passes.
            if (value === valueBefore) return
            // A value that is no Bundle, or carries no event, is skipped and the observer stays.
            val event = (value as? Bundle)?.getEventType<AuthorizedChangeEvent>() ?: return
            // The observer is removed before the page is called, so a nested post cannot call it
            // twice.
            if (isHandleOnce) channel.removeObserver(this)
            AppUtils.log(null, "authorizedChangeObserver ${activity.javaClass.simpleName} $event")
            // With no callback name, nothing runs in the page.
            params.callback?.let { evaluateJavascript("$it('${event.name}')", null) }
        }
    }
}

/**
 * A client that hands links carrying a rmt target ([AppBaseWebView.OPEN_INNER_BROWSER],
 * [AppBaseWebView.OPEN_SYSTEM_BROWSER]) to the interceptor, with the target found.
 */
fun ((rmtTarget: String, webView: WebView, url: String) -> Boolean).addOverrideInterceptorWrapper(): WebViewClient {
    val interceptor = this
    return object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // The first match wins, in-app browser before system browser. A marker anywhere in the
            // URL counts.
            val rmtTarget = listOf(AppBaseWebView.OPEN_INNER_BROWSER, AppBaseWebView.OPEN_SYSTEM_BROWSER)
                .firstOrNull { url.contains(it) } ?: return false
            return interceptor(rmtTarget, view, url)
        }
    }
}
