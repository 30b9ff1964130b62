/*
 * Unlike SetupTask, it calls registerDevice with false and the given token, then ends without
 * refreshing anything.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Registers the device again with a new push token. */
class TokenTask(private val context: Context, private val token: String, completion: Continuation<Any?>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushRegistrar.registerDevice(context, false, token)
    }
}
