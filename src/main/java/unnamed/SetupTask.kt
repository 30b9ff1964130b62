/*
 * Suspends on PushRegistrar.register with true. Only after that call returns does it ask the
 * activity to refresh its checks.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import vip.alavi.hamkar.setup.SetupActivity

/** Registers the device again, then refreshes the setup checks. */
class SetupTask(private val activity: SetupActivity, completion: Continuation<Any?>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushRegistrar.register(activity.applicationContext, true)
        activity.refreshChecks()
    }
}
