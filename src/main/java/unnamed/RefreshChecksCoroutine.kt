/*
 * Registers for push with the application context, then refreshes the setup screen's checks so
 * they see the registration; if registration throws, the refresh does not run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import vip.alavi.hamkar.setup.SetupActivity

/** Refreshes the setup checks after a registration. */
class RefreshChecksCoroutine(private val activity: SetupActivity, completion: Continuation<Any?>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushRegistrar.register(activity.applicationContext)
        activity.refreshChecks()
    }
}
