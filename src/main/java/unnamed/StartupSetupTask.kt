/*
 * Runs after MainActivity starts: it waits if asked to, registers for push, and stops if the user
 * is signed out. Otherwise it either requests the notification permission the first time that
 * permission is needed or opens the setup guide. Each choice is written to preferences before the
 * activity acts on it, so neither is repeated on a later start.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.edit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import vip.alavi.hamkar.MainActivity
import vip.alavi.hamkar.setup.SetupActivity

class StartupSetupTask(
    private val delayMillis: Long,
    private val activity: MainActivity,
    private val forceCheck: Boolean,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        // Optional delay before checking the sign-in state
        if (delayMillis > 0) delay(delayMillis)

        val ctx = activity.applicationContext
        val pushResult = PushRegistrar.register(ctx, forceCheck)

        // A signed-out result ends the task before any prompt or guide.
        if (pushResult == AuthState.SIGNED_OUT) return

        // Permission logic
        val shouldRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ResultUtils.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

        if (shouldRequestPermission) {
            // Ask for the permission only once
            val prefs = activity.preferences
            val hasAsked = prefs.prefs.getBoolean("asked_permission", false)

            if (!hasAsked) {
                prefs.prefs.edit { putBoolean("asked_permission", true) }
                activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                // Returning here keeps the guide from opening in the same run, and the guide still
                // waits while the permission is missing on later runs.
                return
            }
        }

        // Show setup guide once, but not while the permission is still missing
        val prefs = activity.preferences
        if (!prefs.prefs.getBoolean("guide_shown", false) && !shouldRequestPermission) {
            // Mark as shown before launching
            prefs.prefs.edit { putBoolean("guide_shown", true) }

            activity.startActivity(Intent(activity, SetupActivity::class.java))
        }

    }
}
