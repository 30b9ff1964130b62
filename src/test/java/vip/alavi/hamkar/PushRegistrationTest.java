/*
 * Tests PushRegistrar.registerDevice, which posts the FCM token to the portal and keeps its
 * outcome in the "hamkar" preferences: registered_key, registered_at, signed_in, server_push and
 * last_error. register() runs the suspend function under runBlocking on its own thread while
 * Host.await pumps the main looper. The tests cover registration on start and after a token
 * refresh, clearing on sign-out, the one-day freshness window, and how failures are stored.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.google.firebase.messaging.FirebaseMessaging;

import example.portal.PortalServer;

import java.util.concurrent.FutureTask;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AuthState;
import unnamed.PushRegistrar;
import vip.alavi.hamkar.push.PushService;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    static final long DAY = 24 * 3600 * 1000L;
    PortalServer portal;
    Application app;
    SharedPreferences prefs;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        portal = Host.portal();
        CookieManager.getInstance().removeAllCookies(null);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("hamkar", 0);
        nm = app.getSystemService(NotificationManager.class);
    }

    AuthState register(boolean force, String token) throws Exception {
        // runBlocking blocks its thread, so it runs in a FutureTask on a new thread while the test
        // thread keeps the looper moving. The raw Continuation cast lets Java call the Kotlin
        // suspend function.
        FutureTask<Object> call = new FutureTask<>(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> PushRegistrar.INSTANCE.registerDevice(app, force, token, (Continuation) c)));
        new Thread(call).start();
        Host.await(call::isDone);
        // get() rethrows any exception from registerDevice, wrapped in ExecutionException.
        return (AuthState) call.get();
    }

    void notifyOne() {
        // One active notification lets the tests see whether a sign-out cancels notifications.
        nm.notify(1, new Notification.Builder(app, "hamkar_personal").setSmallIcon(android.R.drawable.ic_dialog_info).build());
    }

    String token() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    @Test
    public void startRegistersThenNewTokenAgain() throws Exception {
        Host.signIn("ali", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.await(() -> portal.devices.containsKey(token()) && prefs.contains("registered_key"));
        assertEquals("ali", portal.devices.get(token()).getString("user"));
        assertTrue(prefs.getBoolean("signed_in", false));
        assertTrue(prefs.getBoolean("server_push", false));
        assertEquals("", prefs.getString("last_error", null));

        // After deleteToken, getToken yields a new value, and onNewToken registers it as a second
        // device beside the first.
        FirebaseMessaging.getInstance().deleteToken();
        String fresh = token();
        Robolectric.buildService(PushService.class).create().get().onNewToken(fresh);
        Host.await(() -> portal.devices.containsKey(fresh));
        assertEquals(2, portal.devices.size());
    }

    @Test
    public void signedOutClearsOnlyWhenMarkedAndPostsNothing() throws Exception {
        notifyOne();
        // With signed_in never set, SIGNED_OUT leaves the notification alone. Once signed_in and
        // registered_key are set, the same result clears both and cancels all notifications. No
        // device is posted in either case.
        assertEquals(AuthState.SIGNED_OUT, register(false, null));
        assertEquals(1, nm.getActiveNotifications().length);
        prefs.edit().putBoolean("signed_in", true).putString("registered_key", "k").commit();
        assertEquals(AuthState.SIGNED_OUT, register(false, null));
        assertFalse(prefs.getBoolean("signed_in", true));
        assertFalse(prefs.contains("registered_key"));
        assertEquals(0, nm.getActiveNotifications().length);
        assertTrue(portal.devices.isEmpty());
    }

    @Test
    public void reRegistersOnlyWhenStaleOrForced() throws Exception {
        Host.signIn("sara", false);
        assertEquals(AuthState.REGISTERED, register(false, null));
        // An account without push still registers, but server_push is stored as false.
        assertFalse(prefs.getBoolean("server_push", true));
        // The stored times are half a day ago, which counts as fresh and is skipped; a day plus a
        // minute ago, which is stale and sent; and an hour ahead, which is also sent.
        long[] stored = {System.currentTimeMillis() - DAY / 2, System.currentTimeMillis() - DAY - 60000,
                System.currentTimeMillis() + 3600000};
        boolean[] sent = {false, true, true};
        for (int i = 0; i < 3; i++) {
            portal.devices.clear();
            prefs.edit().putLong("registered_at", stored[i]).commit();
            assertEquals(AuthState.REGISTERED, register(false, null));
            assertEquals("case " + i, sent[i], !portal.devices.isEmpty());
        }
        portal.devices.clear();
        // force sends even right after a registration.
        assertEquals(AuthState.REGISTERED, register(true, null));
        assertEquals(1, portal.devices.size());
    }

    @Test
    public void failuresStoreMessageOfflineTextOr401SignsOut() throws Exception {
        Host.signIn("ali", true);
        assertEquals(AuthState.REGISTERED, register(false, null));
        // A blank token fails. The server's message goes into last_error, and registered_key is
        // left empty.
        assertEquals(AuthState.FAILED, register(false, " "));
        assertEquals("توکن دستگاه لازم است.", prefs.getString("last_error", null));
        assertEquals("", prefs.getString("registered_key", null));

        Host.stopPortal();
        assertEquals(AuthState.FAILED, register(false, null));
        // An unreachable server gives FAILED with the offline text.
        assertEquals("سرور در دسترس نبود؛ دوباره تلاش می\u200cشود.", prefs.getString("last_error", null));

        // Restarting through portal() clears the server's sessions, so the old cookie is refused
        // and the call reports SIGNED_OUT, clearing signed_in and the notifications.
        Host.portal();
        notifyOne();
        assertEquals(AuthState.SIGNED_OUT, register(false, null));
        assertFalse(prefs.getBoolean("signed_in", true));
        assertEquals(0, nm.getActiveNotifications().length);
    }
}
