/*
 * Holds a received message's bundle, fixed at construction. data starts as null and stays null
 * until something assigns the parsed map.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

/** A push message as the push service hands it: the raw bundle and, once read, its data map. */
public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
