/*
 * Looks up the NotificationManager system service once, when constructed, and keeps it.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context

class NotificationHelper(context: Context) {
    val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java) as NotificationManager
}
