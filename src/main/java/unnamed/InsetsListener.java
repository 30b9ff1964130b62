/*
 * Turns the system-window insets into the view's padding on every insets pass and returns them
 * unchanged, so child views still receive them. EdgeToEdge is what makes the content reach under
 * the bars.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Pads the view by the system bars (kind 4 in SetupActivity; ErrorUtils kind 29 in MainActivity). */
public class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final byte kind;

    public InsetsListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The system-window insets: the bars and an open keyboard.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
