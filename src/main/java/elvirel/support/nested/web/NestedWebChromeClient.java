/*
 * Fans the page's progress and title out to a public, mutable list of WebChromeClients after the
 * base class handles them.
 */
package elvirel.support.nested.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebChromeClient that hands the page's progress and title on to each of its {@link #clients}.
 */
public class NestedWebChromeClient extends WebChromeClient {
    public final List<WebChromeClient> clients = new ArrayList<>();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Iterates a copy, so a client may add or remove clients from within its own callback.
        for (WebChromeClient client : new ArrayList<>(clients)) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        for (WebChromeClient client : new ArrayList<>(clients)) {
            client.onReceivedTitle(view, title);
        }
    }
}
