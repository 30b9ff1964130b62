package unnamed

import org.json.JSONObject

suspend fun markNotificationReadCoroutine(
    id: Long,
) {
    // The reply is discarded, so callers never learn whether marking succeeded.
    apiRequest(
        "POST", "/api/notifications/read",
        JSONObject().put("id", id))
}
