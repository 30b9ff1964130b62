/*
 * Makes an activity draw under transparent status and navigation bars, and picks dark or light bar
 * icons from the night-mode setting; InsetsListener then pads the root view by the bars.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** Draws the screen behind transparent system bars; the root view takes their insets as padding. */
public final class EdgeToEdge {
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // These layout flags let the content extend under both bars. setSystemUiVisibility below
        // replaces all earlier flags, and JsBridge.themeChanged later flips only the light-icon
        // bits.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark bar icons unless the device is in night mode.
        if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            // Any mode other than NIGHT_YES, including an undefined one, counts as day and gets
            // dark icons.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
