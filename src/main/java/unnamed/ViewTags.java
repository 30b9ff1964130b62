/*
 * setInsetsListener only forwards; it adds no behavior of its own.
 */
package unnamed;

import android.view.View;

/** MainActivity's name for InsetsCompat.apply. */
public final class ViewTags {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        InsetsCompat.apply(view, listener);
    }
}
