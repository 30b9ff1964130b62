/*
 * Detaches the web view from its parent if it still has one, then destroys it; run reads no kind.
 */
package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Posted by a secondary web view's client: kind 1 after its renderer died, kind 2 after it handed off its address; both take it out of the layout and destroy it. */
public final class WebViewRunnable implements Runnable {
    public final WebView webView;
    public final byte kind;

    public WebViewRunnable(WebView webView, byte kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        var parent = (ViewGroup) webView.getParent();
        if (parent != null) parent.removeView(webView);
        // Destroy comes after removal, because WebView expects to be out of the view tree before
        // it is destroyed.
        webView.destroy();
    }
}
