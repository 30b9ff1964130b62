/*
 * Forwards a child lookup by id to ResultUtils.findView on the root.
 */
package unnamed;

import android.view.View;

public final class ViewLookup {
    public static View findChildViewById(View root, int id) {
        return ResultUtils.findView(root, id);
    }
}
