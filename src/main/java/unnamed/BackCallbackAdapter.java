/*
 * Adapts three kinds of back target to the platform's back-invoked callback. A kind byte fixed at
 * construction decides which method runs on the stored target each time back is invoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final byte kind;
    public final Object target;

    public BackCallbackAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        byte kind = this.kind;
        Object target = this.target;
        // Kind 0 casts the target to a navigation host and 1 to a press handler; any other value,
        // such as 2, treats it as a runnable, so a mismatched target fails with ClassCastException
        // on the first back event.
        switch (kind) {
            case 0: {
                ((BackNavigationHost) target).onBack();
                return;
            }
            case 1: {
                ((BackPressHandler) target).onBack();
                return;
            }
            default: {
                ((BackRunnable) target).run();
                return;
            }
        }
    }
}
