/*
 * Sends JSON requests to the app's server with the cookies the web view holds, so API calls share
 * the page's session. request reads the cookies on the main thread, then runs the HTTP call on the
 * IO dispatcher. HttpClient starts the same call from a hand-written continuation body, and
 * apiRequest uses the default timeout.
 */
package unnamed

import android.webkit.CookieManager
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Calls to the portal with the session the web page holds. */
object ApiClient {
    /** The web view's cookies for the app's address; call on the main thread. */
    fun readCookies(): String = CookieManager.getInstance().getCookie(UrlUtils.BASE_URI.toString()).orEmpty()

    /** The value of the session cookie, or null when there is none. */
    fun sessionFrom(cookies: String): String? = cookies.split(';')
        .map { it.trim() }
        .firstOrNull { it.startsWith("session=") }
        ?.substringAfter('=')
        ?.takeIf { it.isNotEmpty() }

    suspend fun request(method: String, path: String, body: JSONObject?, timeoutMillis: Int = 15000): HttpResponse {
        // CookieManager is read on the main thread, as readCookies requires, before the call moves
        // to IO.
        val cookies = withContext(Dispatchers.Main) { readCookies() }
        @Suppress("UNCHECKED_CAST")
        val call = JsonHttpRequest(path, method, timeoutMillis, cookies, body, null) as suspend CoroutineScope.() -> HttpResponse
        return withContext(Dispatchers.IO, call)
    }
}

/** ApiClient.request for callers that hand their continuation themselves. */
object HttpClient {
    /**
     * Returns COROUTINE_SUSPENDED when the request suspends, and the result later reaches the
     * body's resumeWith.
     */
    @JvmStatic
    fun request(timeoutMillis: Int, continuation: ContinuationBase, method: String, path: String, body: JSONObject?): Any? =
        suspend { ApiClient.request(method, path, body, timeoutMillis) }.startCoroutineUninterceptedOrReturn(continuation.asContinuation())
}

suspend fun apiRequest(method: String, path: String, body: JSONObject?): HttpResponse = ApiClient.request(method, path, body)
