/*
 * Click listener whose mode byte picks one of three actions on its target. Mode 0 hides the
 * activity's offline layout and then reloads the web view if it shows the home URL, or otherwise
 * loads the portal root. Mode 1 hands an activity task to the UI thread, and any other mode calls
 * the target as a zero-argument task.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import vip.alavi.hamkar.MainActivity;

public final class WebNavigationClickListener implements View.OnClickListener {
    public final byte mode;
    public final Object target;

    public WebNavigationClickListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                ActivityBinding binding = activity.binding;
                if (binding == null) {
                    // The throw after the helper call marks this path as ending when the binding
                    // is not yet set.
                    Cancellation.fail("binding");
                    throw null;
                }
                LinearLayout root = (LinearLayout) binding.offline;
                // The offline layout is hidden before navigating, on both the reload and the load
                // path.
                root.setVisibility(View.GONE);
                WebView web = activity.webView;
                if (web == null) {
                    Cancellation.fail("web");
                    throw null;
                }
                // The current URL decides between reload and load; the web view field is read
                // again and checked in each branch.
                boolean isHome = UrlUtils.isHomeUrl(web.getUrl());
                WebView current = activity.webView;
                if (isHome) {
                    if (current == null) {
                        Cancellation.fail("web");
                        throw null;
                    }
                    current.reload();
                    return;
                } else {
                    if (current == null) {
                        Cancellation.fail("web");
                        throw null;
                    }
                    current.loadUrl("https://portal.example/");
                    return;
                }
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                // Wraps the activity in a new task of kind 0 and passes it to runOnUiThread.
                activity.runOnUiThread(new MainActivityTask(activity, (byte) 0));
                return;
            }
            default: {
                // The task's return value is ignored.
                ZeroArgTask task = (ZeroArgTask) target;
                task.call();
                return;
            }
        }
    }
}
