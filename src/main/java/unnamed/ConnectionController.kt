/*
 * Describes a connection's contract: a startup job, a slot to read the current session, a status
 * flow with its last error code, and suspend connect and reconnect calls.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** A connection: the job that starts it, its current session and its status. */
interface ConnectionController {
    val startup: Startup
    val session: SessionSlot

    fun status(): Status

    fun prepare()

    suspend fun connect(retry: Boolean): Any?

    suspend fun reconnect(retry: Boolean): ConnectResult

    class Startup(@JvmField val job: Job)

    fun interface SessionSlot {
        fun current(): Any?
    }

    class Status(@JvmField val values: Flow<Any?>, private val lastError: Int) {
        fun lastErrorCode(): Int = lastError
    }
}
