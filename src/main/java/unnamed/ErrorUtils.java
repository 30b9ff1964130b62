/*
 * Static helpers that throw IllegalStateException or log a warning or error under one fixed tag.
 * An instance only passes its kind to InsetsListener, whose padding behaviour it inherits.
 */
package unnamed;

import android.util.Log;

/** Failure and log helpers; an instance is the system-bar insets listener (see InsetsListener). */
public final class ErrorUtils extends InsetsListener {
    public ErrorUtils(byte kind) {
        super(kind);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        Log.w("Hamkar", message);
    }

    public static void error(String message) {
        Log.e("Hamkar", message);
    }
}
