/*
 * Marks one notification as read by posting its id in a JSON body. The class wraps that call as a
 * suspend lambda that ignores the scope it is given.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun markNotificationReadCoroutine(
    id: Long,
) {
    apiRequest(
        "POST", "/api/notifications/read",
        JSONObject().put("id", id))
}

/** Launchable form of [markNotificationReadCoroutine]. */
class MarkNotificationReadCoroutine(private val id: Long, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = markNotificationReadCoroutine(id)
}
