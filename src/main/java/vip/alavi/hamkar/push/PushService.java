/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived turns the message payload into a
 * string map, converts it with RecoveryUtils.fromMap and shows the result through
 * CloseableUtils.showNotification. onNewToken launches a TokenTask for the new token. That task
 * runs on a per-instance scope created in the constructor from a supervisor job and Jobs.IO.
 */
package vip.alavi.hamkar.push;

import android.content.Context;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CloseableUtils;
import unnamed.Coroutines;
import unnamed.Jobs;
import unnamed.PushNotification;
import unnamed.RecoveryUtils;
import unnamed.RemoteMessage;
import unnamed.ResultUtils;
import unnamed.SilentExceptionHandler;
import unnamed.StringMap;
import unnamed.TokenTask;

public final class PushService extends FirebaseMessagingService {

    public final CoroutineScope scope;

    public PushService() {
        SilentExceptionHandler supervisor = Coroutines.supervisorJob();
        scope = ResultUtils.toScope(CloseableUtils.scopeOf(supervisor, Jobs.IO));
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // When the payload map has not been built yet, it is rebuilt from the raw bundle. Only
        // String values are kept, and keys prefixed google. or gcm. are dropped, as are from,
        // message_type and collapse_key. For example {from=x, title=Hi, gcm.n.e=1} yields
        // {title=Hi}, and the map is stored back so later reads reuse it.
        if (remoteMessage.data == null) {
            BaseBundle bundle = remoteMessage.bundle;
            StringMap plainData = new StringMap(0);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object val = bundle.get(key);
                if (val instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    if (!key.equals("from")) {
                        if (!key.equals("message_type")) {
                            if (!key.equals("collapse_key")) {
                                plainData.put(key, (String) val);
                            }
                        }
                    }
                }
            }
            remoteMessage.data = plainData;
        }
        HashMap<String, String> map = new HashMap<String, String>(remoteMessage.data);
        PushNotification notification = RecoveryUtils.fromMap(map);
        // fromMap yields null when it cannot build a notification from the map, and the message is
        // then dropped without showing anything.
        if (notification == null) {
            return;
        }
        Context context = getApplicationContext();
        CloseableUtils.showNotification(context, notification);
    }

    @Override
    public final void onNewToken(String token) {
        // A null token throws NullPointerException here, before any task is launched.
        token.getClass();
        CloseableUtils.launch(scope, null, null, new TokenTask(getApplicationContext(), token, null, (byte) 10), 3);
    }
}
