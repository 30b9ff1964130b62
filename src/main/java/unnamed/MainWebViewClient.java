/*
 * Handles page loading for the app's web views, branching on clientType in every callback. For
 * type 0 it keeps MainActivity's load state in step: a page start hides the offline layout, a
 * main-frame error shows it, and a finished page flushes cookies and schedules a refresh. Other
 * types use the default WebViewClient for start, error and finish, send every navigation to
 * handleUrl, and post WebViewRunnable tasks on navigation and renderer loss. The activity's
 * binding must be set before the main client sees any callback that reads it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import vip.alavi.hamkar.MainActivity;

/** WebView client; {@code clientType} 0 serves the main page, any other value a secondary web view. */
public final class MainWebViewClient extends WebViewClient {
    public final byte clientType;
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity, byte clientType) {
        this.clientType = clientType;
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (this.clientType) {
            case 0:
                MainActivity mainActivity = this.activity;
                ActivityBinding activityBinding = mainActivity.binding;
                // A missing binding is a hard failure here; otherwise a new load hides the error
                // layout and clears the error flag.
                if (activityBinding == null) {
                    Cancellation.throwUninitialized("binding");
                    throw null;
                }
                activityBinding.offline.setVisibility(View.GONE);
                mainActivity.hasLoadError = false;
                return;
            default:
                super.onPageStarted(webView, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        switch (this.clientType) {
            case 0:
                // Errors for sub-resources such as images or scripts are ignored, so one failed
                // asset does not show the offline layout.
                boolean isMainFrame = request.isForMainFrame();
                if (isMainFrame) {
                    MainActivity mainActivity = this.activity;
                    // The page counts as loaded even on failure, and the error layout is then made
                    // visible.
                    mainActivity.isPageLoaded = true;
                    mainActivity.hasLoadError = true;
                    ActivityBinding activityBinding = mainActivity.binding;
                    if (activityBinding == null) {
                        Cancellation.throwUninitialized("binding");
                        throw null;
                    }
                    activityBinding.offline.setVisibility(View.VISIBLE);
                }
                return;
            default:
                super.onReceivedError(webView, request, error);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.clientType) {
            case 0:
                final MainActivity mainActivity = this.activity;
                // Set before the URL check, so app and non-app pages alike mark loading as done.
                mainActivity.isPageLoaded = true;
                // Only app pages get the bridge script; the window flag it sets stops a repeat
                // onPageFinished on the same document from adding a second observer and fetch
                // wrapper.
                if (UrlUtils.isAppUrl(url)) {
                    // Reports theme changes and session-changing API calls to the native bridge.
                    webView.evaluateJavascript("(function(){if(window.__hamkarWatch)return;window.__hamkarWatch=1;\nvar r=document.documentElement,s=function(){try{HamkarNative.themeChanged(r.dataset.theme||'light')}catch(e){}};\nnew MutationObserver(s).observe(r,{attributes:true,attributeFilter:['data-theme']});s();\nvar f=window.fetch;window.fetch=function(i,o){var p=f.apply(this,arguments),u=String(i&&i.url||i),m=(o&&o.method||'GET').toUpperCase();\nif(m!=='GET'&&/\\/api\\/(login|register|logout|me|password\\/reset)$/.test(u))p.then(function(){setTimeout(function(){try{HamkarNative.sessionChanged()}catch(e){}},300)},function(){});\nreturn p};})();", null);
                    // Flushing pushes in-memory cookies to persistent storage, so a session set by
                    // the page outlives the process.
                    CookieManager.getInstance().flush();
                    MainActivity.scheduleRefresh(mainActivity, 1);
                    return;
                }
                // Non-app pages skip the script but still flush cookies and schedule the same
                // refresh.
                CookieManager.getInstance().flush();
                MainActivity.scheduleRefresh(mainActivity, 1);
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.clientType) {
            case 0:
                String uri = webResourceRequest.getUrl().toString();
                // Links outside the app are handed to another app; app links stay in the WebView.
                if (!UrlUtils.isAppUrl(uri)) {
                    MainActivity mainActivity = this.activity;
                    Uri url = webResourceRequest.getUrl();
                    mainActivity.openExternal(url);
                    return true;
                }
                return false;
            default:
                // Secondary views never navigate themselves: the URL goes to handleUrl with false,
                // a kind-2 WebViewRunnable is posted on the view, and returning true cancels the
                // view's own load.
                MainActivity mainActivity2 = this.activity;
                String uri2 = webResourceRequest.getUrl().toString();
                mainActivity2.handleUrl(uri2, false);
                webView.post(new WebViewRunnable(webView, (byte) 2));
                return true;
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.clientType) {
            case 0:
                ActivityBinding activityBinding = this.activity.binding;
                if (activityBinding == null) {
                    Cancellation.throwUninitialized("binding");
                    throw null;
                }
                ((FrameLayout) activityBinding.root).removeView(webView);
                webView.destroy();
                this.activity.recreate();
                return true;
            default:
                // Other views get a posted kind-1 WebViewRunnable instead and also report the
                // crash as handled.
                webView.post(new WebViewRunnable(webView, (byte) 1));
                return true;
        }
    }
}
