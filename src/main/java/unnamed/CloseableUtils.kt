/*
 * Holds Java-callable helpers for launching coroutines, posting push notifications, checking
 * account and notification readiness, and closing resources. A posted notification carries a
 * content intent to MainActivity and read or reply broadcasts to ActionReceiver, all keyed by the
 * notification id; updateNotification later rewrites or cancels that same id. The readiness checks
 * read saved preferences and the notification manager's current settings.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import java.io.Closeable
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import vip.alavi.hamkar.MainActivity
import vip.alavi.hamkar.R
import vip.alavi.hamkar.push.ActionReceiver

object CloseableUtils {
    /** kotlinx launch; mask bit 1 takes the default context, bit 2 the default start. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<*, *, *>, mask: Int): PendingJob {
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend CoroutineScope.() -> Unit
        // Mask 3 uses both defaults, so null arguments are fine; mask 1 with a null start, for
        // example, throws at the start's !!.
        return PendingJob(scope.launch(
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
            body))
    }

    @JvmStatic
    fun scopeOf(job: Job, context: CoroutineContext): CoroutineContext = job + context

    @JvmStatic
    fun createChannel(context: Context, sound: Uri, attributes: AudioAttributes, id: String, nameRes: Int, descriptionRes: Int) =
        NotificationChannel(id, context.getString(nameRes), NotificationManager.IMPORTANCE_HIGH).apply {
            this.description = context.getString(descriptionRes)
            setSound(sound, attributes)
            enableVibration(true)
        }

    /** Posts the notification: a tap opens its link, with read and, for a task, reply actions. */
    @JvmStatic
    fun showNotification(context: Context, notification: PushNotification) {
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("notification", notification.serverId)
        if (notification.link != null) open.putExtra("link", notification.link)
        // The id doubles as the request code, so each notification keeps its own tap intent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        val builder = Notification.Builder(context, notification.channel)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notification.id, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        // Lines give kind 1, with a copied list as the content; otherwise kind 0 shows the body.
        val style = NotificationStyleAdapter(if (notification.lines == null) 0 else 1)
        style.content = notification.lines?.let { ArrayList<CharSequence>(it) } ?: notification.body
        style.hasSummary = notification.summary != null
        style.summaryText = notification.summary
        style.apply(NotificationBuilderHolder(builder))
        // Every notification gets a read action; its intent can be immutable because no input is
        // added to it.
        builder.addAction(Notification.Action.Builder(null, context.getString(R.string.read),
            actionIntent(context, notification, "com.example.hamkar.READ", PendingIntent.FLAG_IMMUTABLE)).build())
        // Reply needs both team and task to be positive; team 4 with task 0, for example, shows
        // only read. Its intent is mutable so the system can fill in the reply text under the
        // reply key.
        if (notification.team > 0 && notification.task > 0) {
            builder.addAction(Notification.Action.Builder(null, context.getString(R.string.reply),
                actionIntent(context, notification, "com.example.hamkar.REPLY", PendingIntent.FLAG_MUTABLE))
                .addRemoteInput(RemoteInput.Builder("reply").setLabel(context.getString(R.string.reply)).build())
                .build())
        }
        NotificationHelper(context).notificationManager.notify(notification.id, builder.build())
    }

    private fun actionIntent(context: Context, notification: PushNotification, action: String, flags: Int): PendingIntent {
        val intent = Intent(context, ActionReceiver::class.java).setAction(action)
            .putExtra("notification_id", notification.id)
            .putExtra("server_id", notification.serverId)
            .putExtra("team", notification.team)
            .putExtra("task", notification.task)
        // Read and reply share the id as request code, and their different actions keep them as
        // separate pending intents.
        return PendingIntent.getBroadcast(context, notification.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or flags)
    }

    /**
     * A null text removes the notification; otherwise it shows the text, keeping its actions only
     * when asked, so a failed reply can be sent again.
     */
    @JvmStatic
    fun updateNotification(context: Context, id: Int, text: String?, keepActions: Boolean) {
        val manager = NotificationHelper(context).notificationManager
        if (text == null) {
            manager.cancel(id)
            return
        }
        // When no notification with this id is shown, a fresh one on the personal channel is built
        // instead.
        val shown = manager.activeNotifications.firstOrNull { it.id == id }?.notification
        val builder = if (shown != null) Notification.Builder.recoverBuilder(context, shown)
            else Notification.Builder(context, "hamkar_personal").setSmallIcon(R.drawable.ic_notification)
        // Alerting only once keeps the update silent when it replaces a notification that is
        // already shown.
        builder.setContentText(text).setStyle(Notification.BigTextStyle().bigText(text)).setOnlyAlertOnce(true)
        val updated = builder.build()
        // build() keeps a recovered notification's actions even when the builder has none.
        if (!keepActions) updated.actions = null
        manager.notify(id, updated)
    }

    /** Signed in, registered, and push on in the account. */
    @JvmStatic
    fun isAccountReady(context: Context): Boolean {
        // Missing values count as not ready: a flag that is absent reads as false, and a
        // registered key that is absent reads as empty.
        val prefs = PreferenceStore(context).prefs
        return prefs.getBoolean("signed_in", false) && !prefs.getString("registered_key", "").isNullOrEmpty() &&
            prefs.getBoolean("server_push", false)
    }

    /**
     * Returns false when the user has turned off all of the app's notifications.
     */
    @JvmStatic
    fun canPostNotifications(context: Context): Boolean = NotificationHelper(context).notificationManager.areNotificationsEnabled()

    /** Neither channel lowered below high importance; a missing channel counts as high. */
    @JvmStatic
    fun hasHighPriority(context: Context): Boolean {
        // One channel at default importance makes the result false, even if the other channel is
        // high.
        val manager = NotificationHelper(context).notificationManager
        return listOf("hamkar_personal", "hamkar_team").all {
            (manager.getNotificationChannel(it)?.importance ?: NotificationManager.IMPORTANCE_HIGH) >= NotificationManager.IMPORTANCE_HIGH
        }
    }

    /** Closes after a failure without hiding it. */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            // With no earlier failure, a failure to close propagates to the caller.
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeFailure: Throwable) {
            // cause keeps its identity and gains the close failure as suppressed, so neither
            // failure is lost.
            cause.addSuppressed(closeFailure)
        }
    }
}
