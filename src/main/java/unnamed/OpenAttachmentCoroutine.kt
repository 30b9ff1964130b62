/*
 * Fetches an attachment and saves it to Downloads, showing a toast when the fetch gives nothing.
 * Two helper functions build suspend blocks: one reads the web view cookies, the other downloads a
 * url with given cookies into a Triple of name, type and bytes, or null.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.widget.Toast
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import vip.alavi.hamkar.MainActivity
import vip.alavi.hamkar.R

/** Fetches an attachment with the session and saves it to Downloads; a failed fetch shows file_failed. */
class OpenAttachmentCoroutine(private val activity: MainActivity, private val url: String, completion: Continuation<Any?>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val file = MiscHelpers.DEFAULT.fetchAndSave(activity, url) as Triple<String, String, ByteArray>?
        if (file == null) {
            Toast.makeText(activity, R.string.file_failed, Toast.LENGTH_LONG).show()
            return
        }
        saveToDownloadsTask(activity, file.first, file.second, file.third)
    }
}

/** Reads the web view's cookies; runs on the main thread. */
fun readCookiesBlock(): suspend CoroutineScope.() -> String = { ApiClient.readCookies() }

/** Fetches url with the cookies: (file name, mime type, bytes), or null when that fails. */
fun fetchBlock(url: String, cookies: String, context: Context): suspend CoroutineScope.() -> Any? = {
    runCatching {
        // runCatching turns any failure, such as a malformed url or a dropped connection, into
        // null through getOrNull.
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (cookies.isNotEmpty()) connection.setRequestProperty("Cookie", cookies)
            // Any status outside 200 to 299, such as 404, gives null without reading the body.
            if (connection.responseCode !in 200..299) null else {
                // The whole body is read into memory before it is saved.
                val bytes = connection.inputStream.use { it.readBytes() }
                val name = connection.getHeaderField("Content-Disposition")?.let { MiscHelpers.extractFileName(it) }
                    ?: Uri.parse(url).lastPathSegment.orEmpty()
                // Parameters are cut off, so "text/plain; charset=utf-8" becomes "text/plain"; a
                // missing or blank type becomes application/octet-stream.
                val mime = connection.contentType?.substringBefore(';')?.trim().orEmpty().ifEmpty { "application/octet-stream" }
                Triple(MiscHelpers.sanitizeFileName(name), mime, bytes)
            }
        } finally {
            // finally disconnects on every path, including the null result and thrown errors.
            connection.disconnect()
        }
    }.getOrNull()
}
