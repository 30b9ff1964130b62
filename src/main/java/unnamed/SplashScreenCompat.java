/*
 * install attaches the pre-draw listener to the decor view's tree observer. From then on, every
 * draw attempt asks the condition again, until the listener removes itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** Keeps the window's first frame from drawing (so the splash stays) while the condition holds. */
public class SplashScreenCompat implements ViewTreeObserver.OnPreDrawListener {
    public final Activity activity;
    public KeepOnScreenCondition condition;
    public View decorView;

    public SplashScreenCompat(Activity activity) {
        this.activity = activity;
    }

    public final void install() {
        // decorView is kept so that onPreDraw can detach the listener from the same tree observer.
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public final void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
        this.condition = condition;
    }

    @Override
    public final boolean onPreDraw() {
        // Returning false cancels this frame; a null condition lets the first frame through at
        // once.
        if (condition != null && condition.shouldKeepOnScreen()) return false;
        decorView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
