/*
 * Adds nothing to ResultLauncher; BaseActivity finds it by request code to deliver file or
 * permission results.
 */
package unnamed;

/** A launcher that BaseActivity.register hands out; its request code is its index there. */
public final class ActivityCallback extends ResultLauncher {
    public ActivityCallback(BaseActivity activity, ResultCallback callback, ResultContract contract, int requestCode) {
        super(activity, callback, contract, requestCode);
    }
}
