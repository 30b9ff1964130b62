/*
 * A Runnable that opens the setup screen from MainActivity.
 */
package unnamed;

import android.content.Intent;

import vip.alavi.hamkar.MainActivity;
import vip.alavi.hamkar.setup.SetupActivity;

/** kind 0: opens the setup screen. */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public MainActivityTask(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The intent names SetupActivity explicitly, so no intent resolution is involved.
        activity.startActivity(new Intent(activity, SetupActivity.class));
    }
}
