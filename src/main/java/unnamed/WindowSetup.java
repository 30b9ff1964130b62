/*
 * Passes the given activity straight to EdgeToEdge.enable and does nothing else.
 */
package unnamed;

import android.app.Activity;

/** MainActivity's name for EdgeToEdge.enable. */
public final class WindowSetup {
    public static void apply(Activity activity) {
        EdgeToEdge.enable(activity);
    }
}
