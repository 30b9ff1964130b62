/*
 * Reads and writes the app's state in a private preferences file that the constructor opens once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored state: the "hamkar" preferences. */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("hamkar", Context.MODE_PRIVATE);
    }

    /** Forgets the signed-in state and the device registration. */
    public final void clearSession() {
        // signed_in is written as false rather than removed. apply changes the in-memory values at
        // once and writes the file in the background.
        prefs.edit().putBoolean("signed_in", false).remove("registered_key").remove("registered_at")
                .remove("server_push").apply();
    }

    public final void setLastError(String message) {
        // A null message removes the last_error key, because SharedPreferences treats a null
        // string as a removal.
        prefs.edit().putString("last_error", message).apply();
    }
}
