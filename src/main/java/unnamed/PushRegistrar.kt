/*
 * Registers this device's push token with the server for the current signed-in session, and skips
 * the request when the same token and session were registered within the last 24 hours. A
 * per-application Mutex lets only one run proceed at a time. The session is read from cookies on
 * the main thread, the Firebase token is fetched unless one is passed in, and the two are hashed
 * into a key that is compared with the key and time saved in preferences. The server's reply
 * decides which AuthState is returned and what is saved.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.net.HttpURLConnection
import java.security.MessageDigest
import java.util.WeakHashMap

object PushRegistrar {
    // Held for the whole registration so that only one runs at a time: one per application, as
    // a device has one application per process.
    private val locks = WeakHashMap<Context, Mutex>()

    suspend fun register(context: Context, force: Boolean = false): AuthState = registerDevice(context, force, null)

    /**
     * When [pushToken] is given, the Firebase token is not fetched again.
     */
    suspend fun registerDevice(context: Context, force: Boolean, pushToken: String?): AuthState {
        // The map is keyed by applicationContext, so every Context from the same app shares one
        // Mutex. The synchronized block is needed because WeakHashMap is not thread-safe.
        val lock = synchronized(locks) { locks.getOrPut(context.applicationContext) { Mutex() } }
        lock.lock()
        try {
            val store = PreferenceStore(context)
            val cookies = withContext(Dispatchers.Main) { ApiClient.readCookies() }
            // With no session, the stored session is cleared and notifications are cancelled only
            // when the saved flag shows an earlier sign-in.
            val session = ApiClient.sessionFrom(cookies) ?: run {
                if (store.prefs.getBoolean("signed_in", false)) {
                    store.clearSession()
                    NotificationHelper(context).notificationManager.cancelAll()
                }
                return AuthState.SIGNED_OUT
            }
            store.prefs.edit { putBoolean("signed_in", true) }
            // A thrown exception and a fetch that takes longer than 10 seconds both produce null,
            // which leads to NO_PUSH.
            val token = pushToken ?: runCatching {
                withTimeoutOrNull(10_000L) { FirebaseMessaging.getInstance().token.await() }
            }.getOrNull() ?: run {
                Log.w("HamkarPush", "No Firebase token")
                store.setLastError("دریافت آدرس اعلان از سرویس گوگل ممکن نشد.")
                return AuthState.NO_PUSH
            }

            // The key changes when either the token or the session changes. The 32-byte hash
            // becomes a 64-character hex string.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("$token|$session".toByteArray())
            val registrationKey = digest.joinToString("") { "%02x".format(it) }
            // Passing force skips the freshness check and always sends the POST.
            if (!force) {
                val previousKey = store.prefs.getString("registered_key", "").orEmpty()
                val previousAtMillis = store.prefs.getLong("registered_at", 0L)
                val nowMillis = System.currentTimeMillis()
                val registeredRefreshMillis = 24 * 60 * 60 * 1000L
                // An entry saved exactly 86,400,000 ms ago still counts as fresh. A saved time
                // later than now counts as stale.
                val freshEnough = nowMillis - previousAtMillis <= registeredRefreshMillis &&
                    nowMillis >= previousAtMillis
                val registered = previousKey == registrationKey && freshEnough
                if (registered) return AuthState.REGISTERED
            }

            val payload = JSONObject()
                .put("token", token)
                .put("platform", "android")
                .put("name", "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(100))
                .put("app_version", "1.0.0")
            val response = ApiClient.request("POST", "/api/devices", payload)
            return if (response.isSuccessful()) {
                store.prefs.edit { putString("registered_key", registrationKey) }
                store.prefs.edit { putLong("registered_at", System.currentTimeMillis()) }
                store.prefs.edit { putBoolean("server_push", response.json().optBoolean("push", false)) }
                store.setLastError("")
                AuthState.REGISTERED
            } else if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                store.clearSession()
                NotificationHelper(context).notificationManager.cancelAll()
                AuthState.SIGNED_OUT
            } else {
                // Blanking the key makes the next call without force send the POST again.
                store.prefs.edit { putString("registered_key", "") }
                // Code 0 gets its own fixed message, and any other code uses the server's error
                // message.
                store.setLastError(if (response.code == 0) "سرور در دسترس نبود؛ دوباره تلاش می\u200cشود." else response.errorMessage())
                AuthState.FAILED
            }
        } finally {
            // The finally block also runs on the early returns inside the run blocks, so the Mutex
            // is always released.
            lock.unlock(null)
        }
    }
}
