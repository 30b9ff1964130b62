/*
 * Process-wide static state around one network callback: a lock object, request keys mapped to
 * callbacks, the last state and network seen, and whether registration happened.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashMap;
import java.util.Map;

public final class SharedNetworkCallback {
    public static final Object LOCK = new Object();
    public static final Map<NetworkRequestKey, Object> callbacks = new HashMap<>();
    public static final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback();
    public static Object lastState;
    public static Network lastNetwork;
    public static boolean registered;
}
