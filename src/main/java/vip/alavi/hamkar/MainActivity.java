/*
 * Hosts the app's web front end in a single WebView and bridges it to Android intents,
 * notifications, downloads and file picking. Every entry point (first launch, a restored state, a
 * new intent or a link tapped in the page) ends in navigateTo, openExternal or an
 * attachment-opening coroutine. These are chosen by UrlUtils.isAllowed and by whether the path
 * contains "/attachments/". The isPageLoaded, hasLoadError and webView fields are shared with
 * navigateTo, which uses them to decide whether a same-page fragment can be applied without a
 * reload. The pendingJob field ensures that only the latest refresh job survives.
 */
package vip.alavi.hamkar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import org.json.JSONObject;

import unnamed.ActivityBinding;
import unnamed.ActivityCallback;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ByteUtils;
import unnamed.Cancellation;
import unnamed.CloseableUtils;
import unnamed.DeviceUtils;
import unnamed.DownloadHandler;
import unnamed.ErrorUtils;
import unnamed.JsBridge;
import unnamed.KeepOnScreenCondition;
import unnamed.MainWebChromeClient;
import unnamed.MainWebViewClient;
import unnamed.MarkNotificationReadCoroutine;
import unnamed.OpenAttachmentCoroutine;
import unnamed.PendingJob;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.SplashScreenApi31;
import unnamed.SplashScreenCompat;
import unnamed.StartupSetupTask;
import unnamed.UrlUtils;
import unnamed.ViewLookup;
import unnamed.ViewTags;
import unnamed.WebNavigationClickListener;
import unnamed.WindowSetup;

public final class MainActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public final ActivityCallback chooserLauncher;
    public final ActivityCallback permissionLauncher;
    public ActivityBinding binding;
    /**
     * Set from uptimeMillis right after super.onCreate, so it measures time since the activity was
     * created and does not move while the device sleeps.
     */
    public long createdAtMillis;
    public PreferenceStore preferences;
    /**
     * Together with hasLoadError, this lets navigateTo change only the hash when the current page
     * is loaded, has no error and is allowed.
     */
    public boolean isPageLoaded;
    public boolean hasLoadError;
    /**
     * Holds the most recent refresh job so that scheduleRefresh can cancel it before starting a
     * new one.
     */
    public PendingJob pendingJob;
    public Uri pendingUri;
    /**
     * Must be completed before the activity goes away, which onDestroy does by passing null.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public WebView webView;

    /**
     * Both result launchers are registered in the constructor, so they exist before any lifecycle
     * callback can need them.
     */
    public MainActivity() {
        var chooserContract = new ResultContract((byte) 2);
        chooserLauncher = register(new ResultCallback(this, (byte) 0), chooserContract);
        var permissionContract = new ResultContract((byte) 1);
        permissionLauncher = register(new ResultCallback(this, (byte) 1), permissionContract);
    }

    /**
     * Bit 0 clear means the setup task should check, and bit 1 set means no delay. For example,
     * onResume passes 3, which gives check=false and delay=0, while 0 gives check=true and
     * delay=1500 ms.
     */
    public static void scheduleRefresh(MainActivity activity, int state) {
        var check = (state & 1) == 0;
        var delay = (state & 2) != 0 ? 0L : 1500L;
        if (activity.pendingJob != null) activity.pendingJob.cancel(null);
        activity.pendingJob = CloseableUtils.launch(Cancellation.lifecycleScope(activity), null, null, new StartupSetupTask(delay, activity, check, null), 3);
    }

    public final boolean handleIntent(Intent intent) {
        if (intent == null) return false;
        // A positive id marks that notification as read in the background, whatever happens to the
        // link below.
        var notification = intent.getLongExtra("notification", 0L);
        if (notification > 0) {
            CloseableUtils.launch(Cancellation.lifecycleScope(this), null, null, new MarkNotificationReadCoroutine(notification, null), 3);
        }
        String target = null;
        var link = intent.getStringExtra("link");
        // Any link extra forces a navigation. A missing, blank or non-path link goes to the site
        // root, while "/tasks/5" becomes the base address plus "/tasks/5".
        if (link != null) {
            target = DeviceUtils.trimTrailing("https://app.example", '/') + "/";
            // Only same-site absolute paths are appended to the base address
            if (!DeviceUtils.isBlank(link) && link.startsWith("/") && !link.startsWith("//")) {
                target = DeviceUtils.trimTrailing("https://app.example", '/') + link;
            }
        } else {
            var uri = intent.getData();
            if (uri != null) {
                var resolved = uri.toString();
                // Data URIs are followed only for ACTION_VIEW and only if the allow-list accepts
                // them. Otherwise target stays null and the intent is reported as unhandled.
                if (resolved != null && Cancellation.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
                    if (UrlUtils.isAllowed(resolved)) target = resolved;
                }
            }
            if (target == null) return false;
        }
        navigateTo(target);
        // Removing the extra stops the same link from being applied again if this intent is
        // processed a second time.
        intent.removeExtra("link");
        return true;
    }

    public final void navigateTo(String target) {
        var current = webView.getUrl();
        var index = DeviceUtils.indexOfChar(target, '#');
        String fragment;
        if (index == -1) fragment = "";
        else fragment = target.substring(index + 1, target.length());
        // The page is reloaded unless it is loaded, error-free and allowed, the target has a
        // non-empty fragment, and both addresses match once the fragment and trailing slash are
        // removed. For example, current ".../page/#a" and target ".../page#b" both reduce to
        // ".../page", so only the hash changes to "#b".
        if (!isPageLoaded || hasLoadError || current == null || !UrlUtils.isAllowed(current) || fragment.length() <= 0 || !Cancellation.areEqual(DeviceUtils.trimTrailing(DeviceUtils.substringBefore(current, '#'), '/'), DeviceUtils.trimTrailing(DeviceUtils.substringBefore(target, '#'), '/'))) {
            webView.loadUrl(target);
            return;
        }
        // JSONObject.quote escapes the fragment into a JavaScript string literal before it is
        // placed in the script.
        webView.evaluateJavascript("location.hash=" + JSONObject.quote("#" + fragment), null);
    }

    public final void openExternal(Uri uri) {
        // Any other scheme, including a URI with no scheme (which is null here), is silently
        // dropped.
        if (!ByteUtils.asList(new String[]{"http", "https", "mailto", "tel"}).contains(uri.getScheme())) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    public final void handleUrl(String target, boolean forceOpen) {
        if (!UrlUtils.isAllowed(target)) {
            openExternal(Uri.parse(target));
            return;
        }
        // A link under "/attachments/", or one with forceOpen set, is opened as a file through the
        // coroutine. Any other allowed link is shown in the WebView.
        if (DeviceUtils.indexOfString(target, "/attachments/", 0, 2) < 0) {
            if (!forceOpen) {
                navigateTo(target);
                return;
            }
        }
        Toast.makeText(this, R.string.opening_file, Toast.LENGTH_SHORT).show();
        CloseableUtils.launch(Cancellation.lifecycleScope(this), null, null, new OpenAttachmentCoroutine(this, target, null, (byte) 6), 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreenCompat splash;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splash = new SplashScreenApi31(this);
        } else {
            splash = new SplashScreenCompat(this);
        }
        // The splash is installed before super.onCreate, and the keep-on-screen condition is
        // attached afterwards with access to the saved state.
        splash.install();
        super.onCreate(savedInstanceState);
        createdAtMillis = SystemClock.uptimeMillis();
        splash.setKeepOnScreenCondition(new KeepOnScreenCondition(this, savedInstanceState, (byte) 4));
        WindowSetup.apply(this);
        preferences = new PreferenceStore(this);
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ActivityBinding inflated = null;
        // missingId always names the first view that was not found, so the failure message points
        // at it. For example, if retry is absent, the message names R.id.retry.
        int missingId = R.id.offline;
        var offline = (LinearLayout) ViewLookup.findChildViewById(view, R.id.offline);
        if (offline != null) {
            missingId = R.id.retry;
            var retry = (MaterialButton) ViewLookup.findChildViewById(view, R.id.retry);
            if (retry != null) {
                missingId = R.id.setup;
                var setup = (MaterialButton) ViewLookup.findChildViewById(view, R.id.setup);
                if (setup != null) {
                    missingId = R.id.web;
                    var web = (WebView) ViewLookup.findChildViewById(view, R.id.web);
                    if (web != null) {
                        inflated = new ActivityBinding((FrameLayout) view, offline, retry, setup, web);
                    }
                }
            }
        }
        if (inflated == null) {
            ErrorUtils.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return;
        }
        binding = inflated;
        setContentView(binding.root);
        var insetsListener = new ErrorUtils((byte) 29);
        ViewTags.setInsetsListener(binding.root, insetsListener);
        webView = (WebView) binding.web;
        // File and content access are disabled, and mixed content is never allowed. Pages may
        // request new windows, but script cannot open them without a user action.
        WebView.setWebContentsDebuggingEnabled(false);
        var manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        webView.setBackgroundColor(getColor(R.color.page));
        var settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setMediaPlaybackRequiresUserGesture(true);
        // The suffix is appended to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + UrlUtils.USER_AGENT_SUFFIX);
        // Every page loaded in this WebView can reach JsBridge under the name HamkarNative.
        webView.addJavascriptInterface(new JsBridge(this), "HamkarNative");
        webView.setWebViewClient(new MainWebViewClient(this, (byte) 0));
        webView.setWebChromeClient(new MainWebChromeClient(this));
        webView.setDownloadListener(new DownloadHandler(this));
        binding.retry.setOnClickListener(new WebNavigationClickListener(this, (byte) 0));
        binding.setup.setOnClickListener(new WebNavigationClickListener(this, (byte) 1));
        var callback = new BackPressCallback(this);
        getOnBackPressedDispatcher().addCallback(callback, this);
        String page = null;
        if (savedInstanceState != null) page = savedInstanceState.getString("url");
        var restored = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
        // The launch intent is acted on only on a fresh start that did not come from the recents
        // list. If it loads a target, the default load below is skipped.
        if (savedInstanceState == null && !restored) {
            if (handleIntent(getIntent())) return;
        }
        // A saved address is reused only if the allow-list still accepts it. Otherwise, or if
        // nothing was saved, the site root is loaded.
        if (page != null) {
            if (!UrlUtils.isAllowed(page)) page = "https://app.example/";
        } else {
            page = "https://app.example/";
        }
        webView.loadUrl(page);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Dereferencing the intent makes a null value fail immediately with NullPointerException.
        intent.getClass();
        super.onNewIntent(intent);
        // Storing the intent makes later getIntent calls return this one rather than the launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With state 3, the refresh runs at once and without the check, replacing any refresh
        // still pending.
        scheduleRefresh(this, 3);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The address is saved only when the WebView has one. onCreate reads it back under the
        // same "url" key.
        var url = webView.getUrl();
        if (url != null) {
            savedInstanceState.putString("url", url);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushing writes in-memory cookies to storage, so the web session survives if the process
        // is killed while paused.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onDestroy() {
        var callback = fileChooserCallback;
        // Passing null tells the WebView that the file request ended with no selection, which
        // completes the page's pending file input.
        if (callback != null) callback.onReceiveValue(null);
        fileChooserCallback = null;
        super.onDestroy();
    }
}
