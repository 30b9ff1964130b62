/*
 * Holds the unfinished-work check's log tag and its retry cap of 300,000 ms, which is five
 * minutes, plus a Logger that writes debug and error lines to Logcat.
 */
package unnamed

import android.util.Log

/** Log tag of the unfinished-work check. */
internal const val TAG = "UnfinishedWork"

/** Longest wait before the unfinished-work check is retried. */
internal const val MAX_DELAY_MS = 300_000L

/** The work classes' log. */
class Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    companion object {
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance
    }
}
