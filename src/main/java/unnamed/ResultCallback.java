/*
 * Routes an activity result by kind. Kind 0 passes the file chooser's answer to the page's waiting
 * callback, kind 1 does nothing, and any other kind refreshes SetupActivity's checks.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import vip.alavi.hamkar.MainActivity;
import vip.alavi.hamkar.setup.SetupActivity;

/** kind 0: the file chooser's answer for the page; 1: MainActivity's permission answer; 5: SetupActivity's. */
public final class ResultCallback {
    public final Object target;
    public final byte kind;

    public ResultCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                ValueCallback<Uri[]> callback = activity.fileChooserCallback;
                // A cancelled chooser gives null, which is passed on as the page's cancel answer.
                // The field is cleared even when no callback is set, so MainWebChromeClient never
                // answers it twice.
                if (callback != null) callback.onReceiveValue((Uri[]) result);
                activity.fileChooserCallback = null;
                return;
            }
            case 1:
                // The answer is read again by the next refresh (StartupSetupTask), which runs on resume.
                return;
            // Every other kind ends up here, so target must be a SetupActivity or the cast throws
            // ClassCastException.
            default:
                ((SetupActivity) target).refreshChecks();
        }
    }
}
