/*
 * This is the callback that BackNavigationHost stores and runs; a null web view, or one with no
 * history, makes back finish the activity.
 */
package unnamed;

import android.webkit.WebView;

import vip.alavi.hamkar.MainActivity;

/** Back on the main screen: the web view's history first, else the screen closes. */
public final class BackPressCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void handleOnBackPressed() {
        WebView web = activity.webView;
        if (web != null && web.canGoBack()) web.goBack();
        else activity.finish();
    }
}
