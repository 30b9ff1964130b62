/*
 * Exposes two methods the page calls from script. One sets the bar icon shade for the page theme;
 * the other schedules a session refresh. Both post their work with runOnUiThread, because window
 * and activity calls need the UI thread.
 */
package unnamed;

import android.view.View;
import android.webkit.JavascriptInterface;

import vip.alavi.hamkar.MainActivity;

/** The page's HamkarNative object; its calls come on a WebView thread and are moved to the UI thread. */
public final class JsBridge {
    public final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    /** "dark" gives light bar icons; any other theme dark ones. */
    @JavascriptInterface
    public final void themeChanged(String theme) {
        activity.runOnUiThread(() -> {
            var decor = activity.getWindow().getDecorView();
            var light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            // Clearing only the light bits keeps the layout flags that EdgeToEdge set. For
            // example, "light" or a null theme sets both bits back, which gives dark icons.
            var flags = decor.getSystemUiVisibility() & ~light;
            decor.setSystemUiVisibility("dark".equals(theme) ? flags : flags | light);
        });
    }

    /** Sign-in, sign-out and the like: the checked refresh, after its delay. */
    @JavascriptInterface
    public final void sessionChanged() {
        activity.runOnUiThread(() -> MainActivity.scheduleRefresh(activity, 0));
    }
}
