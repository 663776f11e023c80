/*
 * Each callback works on a snapshot of clients taken when it starts. Notification callbacks run
 * the base class and then every client. The two decision callbacks stop at the first client that
 * decides and fall back to the base class when none does.
 */
package elvirel.support.nested.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebViewClient that hands every callback on to each of its {@link #clients}, in order. A URL
 * load is taken over by the first client that takes it; a request is answered by the first
 * client that gives a response.
 */
public class NestedWebViewClient extends WebViewClient {
    public final List<WebViewClient> clients = new ArrayList<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        for (WebViewClient client : new ArrayList<>(clients)) {
            // Clients after the first one that returns true never see this request.
            if (client.shouldOverrideUrlLoading(view, request)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        for (WebViewClient client : new ArrayList<>(clients)) {
            // A null response passes the request on to the next client.
            WebResourceResponse response = client.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        // With no client answering, the base class result is returned; by default that is null,
        // which lets WebView load the request itself.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (WebViewClient client : new ArrayList<>(clients)) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        for (WebViewClient client : new ArrayList<>(clients)) {
            client.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (WebViewClient client : new ArrayList<>(clients)) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This request-based overload passes the error to the clients only, without a base class
        // call.
        for (WebViewClient client : new ArrayList<>(clients)) {
            client.onReceivedError(view, request, error);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older overload with an error code and failing url is still dispatched to every
        // client.
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (WebViewClient client : new ArrayList<>(clients)) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
