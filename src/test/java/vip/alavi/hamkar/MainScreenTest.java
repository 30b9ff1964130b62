/*
 * Robolectric tests of how MainActivity wires its web view: the offline panel, the theme bridge,
 * session refresh, link routing, renderer loss, launch intents, back navigation, the splash and
 * popup windows, plus UrlUtils' URL rules. Each test gets a fresh activity from start(), with
 * cookies wiped first. Tests call the WebViewClient and WebChromeClient callbacks directly instead
 * of loading real pages. They read results back through shadows: the last loaded URL, the last
 * evaluated JavaScript, started activities and view visibility.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import example.portal.PortalServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsBridge;
import unnamed.UrlUtils;
import vip.alavi.hamkar.setup.SetupActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String HOME = "https://app.example/";
    ActivityController<MainActivity> ctl;
    MainActivity a;
    WebView w;
    WebViewClient c;

    @Before
    public void start() {
        // Cookies are cleared before the activity is built, so a session left by an earlier test
        // cannot change what the activity does on creation.
        CookieManager.getInstance().removeAllCookies(null);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        w = a.webView;
        c = shadowOf(w).getWebViewClient();
    }

    /**
     * A minimal request for client callbacks: only the URL and the main-frame flag vary, and it
     * always reports a GET with a user gesture and no redirect.
     */
    static WebResourceRequest req(String url, boolean main) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return main; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Returns what the web view was last told to load, not a page that was actually reached.
     */
    static String loaded(MainActivity m) {
        return shadowOf(m.webView).getLastLoadedUrl();
    }

    static MainActivity open(Intent i, Bundle saved) {
        var k = Robolectric.buildActivity(MainActivity.class, i);
        // With a saved Bundle the activity is restored from state, which lets the intents test
        // show that a saved URL wins over the intent.
        return (saved == null ? k.setup() : k.setup(saved)).get();
    }

    int offline() {
        return a.findViewById(R.id.offline).getVisibility();
    }

    @Test
    public void pageLoadShowsAndHidesOffline() {
        // An error on a sub-resource leaves the offline panel hidden. Only a main-frame error
        // shows it, and the next page start hides it again.
        c.onReceivedError(w, req(HOME + "a.png", false), null);
        assertEquals(View.GONE, offline());
        c.onReceivedError(w, req(HOME, true), null);
        assertEquals(View.VISIBLE, offline());
        c.onPageStarted(w, HOME, null);
        assertEquals(View.GONE, offline());
        c.onPageFinished(w, HOME);
        // Finishing a page makes the activity evaluate script that calls the bridge's
        // sessionChanged.
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("HamkarNative.sessionChanged"));
    }

    @Test
    public void themeSetsBarIcons() {
        View d = a.getWindow().getDecorView();
        JsBridge b = (JsBridge) shadowOf(w).getJavascriptInterface("HamkarNative");
        b.themeChanged("dark");
        // "dark" clears the light-status-bar flag and "light" sets it.
        assertEquals(0, d.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        b.themeChanged("light");
        assertNotEquals(0, d.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void pageFinishRefreshesSessionChangeForces() throws Exception {
        PortalServer p = Host.portal();
        Host.signIn("ali", true);
        c.onPageFinished(w, HOME);
        // Registration runs off the main thread, so the test waits on pendingJob. The first page
        // finish registers one device.
        Host.await(() -> a.pendingJob.isCompleted());
        assertEquals(1, p.devices.size());
        // Clearing the server's devices makes any later registration visible as a new entry. The
        // second page finish posts nothing, while sessionChanged from the page forces a
        // registration.
        p.devices.clear();
        c.onPageFinished(w, HOME);
        Host.await(() -> a.pendingJob.isCompleted());
        assertTrue(p.devices.isEmpty());
        ((JsBridge) shadowOf(w).getJavascriptInterface("HamkarNative")).sessionChanged();
        Host.await(() -> p.devices.size() == 1);
    }

    @Test
    public void offSiteLinks() {
        // A same-site main-frame link stays in the web view (false); an off-site https link goes
        // to an ACTION_VIEW activity.
        assertFalse(c.shouldOverrideUrlLoading(w, req(HOME + "inbox", true)));
        assertTrue(c.shouldOverrideUrlLoading(w, req("https://evil.example/x", true)));
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("https://evil.example/x", v.getDataString());
        // An intent: URL is consumed, but nothing is started.
        assertTrue(c.shouldOverrideUrlLoading(w, req("intent://x#Intent;end", true)));
        assertNull(shadowOf(a).getNextStartedActivity());
        // checkActivities(true) makes startActivity fail when no activity resolves, so a tel: link
        // with no handler ends in the no_browser toast.
        shadowOf(a.getApplication()).checkActivities(true);
        c.shouldOverrideUrlLoading(w, req("tel:123", true));
        assertEquals(a.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deadRendererRebuilds() {
        // Returning true reports the crash as handled. The dead view is detached and destroyed,
        // and after the looper runs the controller holds a different activity instance.
        assertTrue(c.onRenderProcessGone(w, null));
        assertNull(w.getParent());
        assertTrue(shadowOf(w).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(a, ctl.get());
    }

    @Test
    public void intents() {
        // A "link" extra path is joined to the home URL. A protocol-relative link, an off-site
        // VIEW URL or an off-site saved URL falls back to home.
        assertEquals(HOME + "teams/1/tasks/2", loaded(open(new Intent().putExtra("link", "/teams/1/tasks/2"), null)));
        assertEquals(HOME, loaded(open(new Intent().putExtra("link", "//evil.example/x"), null)));
        assertEquals(HOME + "inbox", loaded(open(new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "inbox")), null)));
        assertEquals(HOME, loaded(open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://evil.example/inbox")), null)));
        Intent link = new Intent().putExtra("link", "/teams/9");
        Bundle saved = new Bundle();
        saved.putString("url", HOME + "teams/3");
        // A saved URL wins over the link extra. When the activity is launched from history, the
        // link is ignored and home loads.
        assertEquals(HOME + "teams/3", loaded(open(link, saved)));
        assertEquals(HOME, loaded(open(new Intent(link).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY), null)));
        saved.putString("url", "https://evil.example/");
        assertEquals(HOME, loaded(open(link, saved)));
        // The inbox page has finished loading, and a new intent's link differs only by its
        // fragment and trailing slash. The activity then sets location.hash by script instead of
        // loading, so the loaded URL stays the same.
        w.loadUrl(HOME + "inbox/");
        c.onPageFinished(w, HOME + "inbox/");
        ctl.newIntent(new Intent().putExtra("link", "/inbox#m5"));
        assertEquals("location.hash=\"#m5\"", shadowOf(w).getLastEvaluatedJavascript());
        assertEquals(HOME + "inbox/", loaded(a));
    }

    @Test
    public void offlineButtons() {
        // After a main-frame error, retry hides the panel and reloads once. After another page has
        // been loaded, retry instead loads the URL asserted below.
        c.onReceivedError(w, req(HOME, true), null);
        a.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, offline());
        assertEquals(1, shadowOf(w).getReloadInvocations());
        w.loadUrl(HOME + "inbox");
        a.findViewById(R.id.retry).performClick();
        assertEquals("https://portal.example/", loaded(a));
        a.findViewById(R.id.setup).performClick();
        assertEquals(SetupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backHistoryFirst() {
        // Back steps through web history while there is any; only with no history does it finish
        // the activity.
        shadowOf(w).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(w).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashUntilPageLoads() {
        ViewTreeObserver o = a.getWindow().getDecorView().getViewTreeObserver();
        // dispatchOnPreDraw returns true while a listener cancels drawing, so the splash stays up.
        // After the page finishes, drawing proceeds.
        assertTrue(o.dispatchOnPreDraw());
        c.onPageFinished(w, HOME);
        assertFalse(o.dispatchOnPreDraw());
    }

    /** The page opens a new window (target=_blank) and the secondary web view is asked to load url. */
    static WebView popup(MainActivity m, String url) {
        WebView w = m.webView, p;
        // The message carries a WebViewTransport. onCreateWindow must fill it with the new view
        // and return true, and the test then reads the popup back from it.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport t = w.new WebViewTransport();
        msg.obj = t;
        assertTrue(shadowOf(w).getWebChromeClient().onCreateWindow(w, false, true, msg));
        p = t.getWebView();
        // The popup's client consumes the URL (true) instead of loading it; the URL goes to the
        // main view.
        assertTrue(shadowOf(p).getWebViewClient().shouldOverrideUrlLoading(p, req(url, true)));
        return p;
    }

    @Test
    public void newWindowHandsUrlOn() {
        WebView p = popup(a, HOME + "teams/4");
        assertEquals(HOME + "teams/4", loaded(a));
        // Idling the looper lets the activity detach and destroy the popup after it has handed its
        // URL on.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(p.getParent());
        assertTrue(shadowOf(p).wasDestroyCalled());
    }

    @Test
    public void urlRules() {
        // Host comparison ignores case. Plain http, protocol-relative and relative URLs are
        // rejected, and so is a host that only starts with the app host or an app-like userinfo
        // part.
        assertTrue(UrlUtils.isAllowed("https://APP.example/x?y=1"));
        for (String u : new String[]{"http://app.example/", "//evil.example/x", "/inbox",
                "https://app.example.evil.com/", "https://app.example@evil.example/"}) {
            assertFalse(u, UrlUtils.isAllowed(u));
        }
        assertFalse(UrlUtils.isAppUrl(null));
        // isHomeUrl accepts the site root with or without a trailing slash, and nothing else.
        assertTrue(UrlUtils.isHomeUrl("https://app.example") && UrlUtils.isHomeUrl(HOME));
        assertFalse(UrlUtils.isHomeUrl(HOME + "inbox") || UrlUtils.isHomeUrl("https://evil.example/"));
    }
}
