/*
 * Runs one of three tasks, chosen by kind, after casting context to the type that task needs. Kind
 * 0 waits for startup and then collects status changes. Kind 1 returns an active connection if one
 * exists, or else prepares and connects. Any other kind registers for push, sends a test push and
 * shows the outcome on the setup screen.
 */
package unnamed

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import vip.alavi.hamkar.R
import vip.alavi.hamkar.setup.SetupActivity

// kind picks the body: 0 and 1 work on a ConnectionController, anything else on a SetupActivity.
suspend fun pushTestCoroutine(
    kind: Int,
    context: Any,
): Any? {
    return when (kind) {
        0 -> {
            val controller = context as ConnectionController
            // Status changes are collected only after startup has finished.
            controller.startup.job.join()
            changesOf(controller.status().values).collect(StatusCollector(controller, 1))
            Unit
        }

        1 -> {
            val controller = context as ConnectionController
            // An existing ActiveConnection is returned as it is, skipping prepare and connect.
            if (controller.session.current() is ActiveConnection) {
                return controller.session.current()
            }
            try {
                controller.prepare()
            } catch (e: Throwable) {
                // A failure in prepare becomes a ConnectFailure with code -1 instead of
                // propagating.
                return ConnectFailure(e, -1)
            }
            controller.connect(false)
        }

        else -> {
            val activity = context as SetupActivity
            PushRegistrar.register(activity.applicationContext, true)

                // On success the result shows the sent text, on code 0 the offline text, and
                // otherwise the response's error message.
                val response = apiRequest("POST", "/api/push/test", JSONObject())

                (activity.binding.testResult as TextView).text =
                    if (response.isSuccessful()) activity.getString(R.string.test_sent)
                    else if (response.code == 0) activity
                        .getString(R.string.reply_offline)
                    else response.errorMessage()

                // The button is re-enabled and the checks are refreshed whatever the outcome was.
                activity.binding.test.isEnabled = true
                activity.refreshChecks()
                Unit
        }
    }
}

/** Launchable form of the SetupActivity branch of [pushTestCoroutine]. */
class PushTestCoroutine(private val activity: SetupActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pushTestCoroutine(2, activity)
    }
}
