/*
 * Handles the web view's file-upload and new-window requests for MainActivity. A file request
 * stores its callback on the activity and launches the chooser; ResultCallback kind 0 later
 * answers that callback and clears it. A new window becomes a hidden web view whose client passes
 * its address on.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import vip.alavi.hamkar.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    /** An earlier chooser still open is answered as cancelled; false when no app can pick a file. */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Only one callback is held, so the old one is answered with null to close its request
        // before it is replaced.
        if (activity.fileChooserCallback != null) activity.fileChooserCallback.onReceiveValue(null);
        activity.fileChooserCallback = callback;
        try {
            activity.chooserLauncher.launch(params.createIntent());
            return true;
        } catch (ActivityNotFoundException e) {
            // Clearing the field and returning false means the app does not answer this callback,
            // so nothing later answers it a second time.
            activity.fileChooserCallback = null;
            return false;
        }
    }

    /** A new window gets a secondary web view that hands its address to handleUrl (MainWebViewClient kind 1). */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        var popup = new WebView(activity);
        // Kept hidden in the layout, so that the runnables its client posts do run.
        popup.setVisibility(View.GONE);
        ((FrameLayout) activity.binding.root).addView(popup);
        popup.setWebViewClient(new MainWebViewClient(activity, (byte) 1));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        // The popup must be set in the transport before the message is sent, because sending it is
        // what hands the new view to the opener.
        resultMsg.sendToTarget();
        return true;
    }
}
