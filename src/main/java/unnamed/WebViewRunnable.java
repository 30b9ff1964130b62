package unnamed;

import android.webkit.WebView;

/** Posted by a secondary web view's client: kind 1 after its renderer died, kind 2 after it handed off its address; both destroy it. */
public final class WebViewRunnable implements Runnable {
    public final WebView webView;
    public final byte kind;

    public WebViewRunnable(WebView webView, byte kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        webView.destroy();
    }
}
