/*
 * Forwards to Context.checkSelfPermission, which returns PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

public final class PermissionChecks {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
