/*
 * Adds no code of its own, so install and onPreDraw behave exactly as in SplashScreenCompat.
 */
package unnamed;

import android.app.Activity;

/** From API 31 the system draws the splash itself; holding the first frame keeps it, as in SplashScreenCompat. */
public final class SplashScreenApi31 extends SplashScreenCompat {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
