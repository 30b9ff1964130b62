/*
 * Installs a window-insets listener on a view; setting one replaces any listener set before.
 */
package unnamed;

import android.view.View;

public final class InsetsCompat {
    public static void apply(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
