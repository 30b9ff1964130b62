/*
 * Moves work triggered by notification action broadcasts onto a background coroutine. onReceive
 * reads the extras, keeps the broadcast open and launches a NotificationActionHandler. It runs in
 * a scope shared by all receiver instances, built once in the static initializer from a supervisor
 * job and Jobs.IO.
 */
package vip.alavi.hamkar.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CloseableUtils;
import unnamed.Coroutines;
import unnamed.Jobs;
import unnamed.NotificationActionHandler;
import unnamed.ResultUtils;
import unnamed.SilentExceptionHandler;

public final class ActionReceiver extends BroadcastReceiver {

    public static final CoroutineScope scope;

    static {
        SilentExceptionHandler supervisor = Coroutines.supervisorJob();
        scope = ResultUtils.toScope(CloseableUtils.scopeOf(supervisor, Jobs.IO));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        int notificationId = intent.getIntExtra("notification_id", 0);
        long serverId = intent.getLongExtra("server_id", 0);
        // goAsync is only valid while onReceive runs. Its PendingResult goes to the handler
        // together with both ids, which default to 0 when the intent lacks those extras.
        PendingResult pending = goAsync();

        CloseableUtils.launch(scope, null, null, new NotificationActionHandler(intent, appContext, notificationId, serverId, pending, null), 3);
    }
}
