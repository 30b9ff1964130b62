/*
 * Keeps a reply's status code, body text and cookies, and derives success, parsed JSON and an
 * error message from them on every call.
 */
package unnamed

import org.json.JSONObject

/** One answer of the portal; code 0 means it could not be reached. */
class HttpResponse(@JvmField val code: Int, @JvmField val text: String, @JvmField val cookies: List<String>) {
    /**
     * The range is inclusive: 299 passes, 300 fails, and the unreachable code 0 fails.
     */
    fun isSuccessful(): Boolean = code in 200..299

    /** The body as JSON; an empty object when it is not JSON. */
    fun json(): JSONObject = runCatching { JSONObject(text) }.getOrElse { JSONObject() }

    /** The portal's message, or the status when it gave none. */
    fun errorMessage(): String = json().optString("message").ifEmpty { "HTTP $code" }
}
