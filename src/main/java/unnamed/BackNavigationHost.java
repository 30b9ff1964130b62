/*
 * Keeps the one back callback that both back paths end in.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.window.OnBackInvokedDispatcher;

/**
 * The activity's back dispatcher. Back reaches it through Activity.onBackPressed and, from API 33,
 * through the platform's back callback (BackCallbackAdapter kind 0).
 */
public final class BackNavigationHost {
    public BackPressCallback callback;

    public final void addCallback(BackPressCallback callback, Activity owner) {
        // A second call replaces the callback, yet on API 33 and above it registers one more
        // platform callback.
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            owner.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, new BackCallbackAdapter(this, (byte) 0));
        }
    }

    public final void onBack() {
        // addCallback must run first, or callback is null here.
        callback.handleOnBackPressed();
    }
}
