package unnamed;

import android.webkit.JavascriptInterface;

import androidx.core.view.WindowCompat;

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
        var light = !"dark".equals(theme);
        activity.runOnUiThread(() -> {
            var window = activity.getWindow();
            var controller = WindowCompat.getInsetsController(window, window.getDecorView());
            controller.setAppearanceLightStatusBars(light);
            controller.setAppearanceLightNavigationBars(light);
        });
    }

    /** Sign-in, sign-out and the like: the checked refresh, after its delay. */
    @JavascriptInterface
    public final void sessionChanged() {
        activity.runOnUiThread(() -> MainActivity.scheduleRefresh(activity, 0));
    }
}
