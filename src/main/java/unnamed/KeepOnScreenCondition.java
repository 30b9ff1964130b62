/*
 * Decides whether the splash screen stays, using the saved state, the activity's page-loaded flag
 * and its creation time.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

import vip.alavi.hamkar.MainActivity;

/**
 * The splash stays until the first page has loaded (or failed), at most 2 seconds after onCreate.
 * A restored screen keeps no splash.
 */
public final class KeepOnScreenCondition {
    public final MainActivity activity;
    public final Bundle savedState;
    public final byte kind;

    public KeepOnScreenCondition(MainActivity activity, Bundle savedState, byte kind) {
        this.activity = activity;
        this.savedState = savedState;
        this.kind = kind;
    }

    public final boolean shouldKeepOnScreen() {
        // Uptime is used, so wall-clock changes do not matter. Created at 1000 ms and asked at
        // 2500 ms, the splash stays; asked at 3000 ms, 2000 is not below 2000, so it goes.
        return savedState == null && !activity.isPageLoaded
                && SystemClock.uptimeMillis() - activity.createdAtMillis < 2000L;
    }
}
