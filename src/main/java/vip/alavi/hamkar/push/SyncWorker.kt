/*
 * doWork blocks its thread in runBlocking until register returns, and reports true for any state
 * except AuthState.FAILED.
 */
package vip.alavi.hamkar.push

import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.AuthState
import unnamed.Processor
import unnamed.PushRegistrar

/** The periodic sync: keeps the push registration fresh; a failed registration asks for a retry. */
class SyncWorker(private val context: Context) : Processor.Worker {
    override fun doWork(): Boolean = runBlocking { PushRegistrar.register(context, false) } != AuthState.FAILED
}
