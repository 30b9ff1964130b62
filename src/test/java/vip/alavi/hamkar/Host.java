/*
 * Helpers that the test classes share to run the portal server, sign a user in the way the web
 * page does, and drive the Robolectric main looper while background threads work. The server and
 * its running flag are static, so every test in the JVM uses one server instance. portal() must
 * run before signIn, because signIn uses the field that portal() fills. await and settle alternate
 * looper idling with real sleeps, so work posted to the main thread and work on other threads both
 * move forward.
 */
package vip.alavi.hamkar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import example.portal.PortalServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the host's parts for tests and the start runner: the portal, the web page's sign-in, the main thread. */
public final class Host {
    /**
     * Created once and reused by every later test; it is only started and stopped, never replaced.
     */
    private static PortalServer portal;
    /**
     * Records whether start() has run since the last stopPortal(), so the server is never started
     * twice or stopped when it is already stopped.
     */
    private static boolean running;

    /** The stand-in portal, running and emptied of earlier state. */
    public static PortalServer portal() throws Exception {
        if (portal == null) portal = new PortalServer();
        if (!running) portal.start();
        running = true;
        // Clearing every collection on each call gives each test an empty portal, even though the
        // server object is shared.
        portal.accounts.clear();
        portal.sessions.clear();
        portal.devices.clear();
        portal.readMarks.clear();
        portal.comments.clear();
        portal.pushes.clear();
        portal.files.clear();
        return portal;
    }

    public static void stopPortal() {
        if (running) portal.stop();
        running = false;
    }

    /** The web page's sign-in: the portal's session cookie lands in the web view's cookie store. */
    public static void signIn(String user, boolean push) throws Exception {
        // The password is a fixed string, and the login body below repeats it; push sets the
        // account's push flag.
        portal.addAccount(user, "secret", push);
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.example/api/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"user\":\"" + user + "\",\"password\":\"secret\"}").getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new AssertionError("sign-in " + c.getResponseCode());
        // Copying the session into CookieManager is the only step that gives app code a session,
        // so tests that later remove all cookies undo this sign-in.
        CookieManager.getInstance().setCookie("https://app.example", c.getHeaderField("Set-Cookie"));
    }

    /** Runs the main thread's queue until the condition holds (IO threads run meanwhile), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so if it already holds no idling happens.
        // Each of the 200 rounds advances the looper clock 50 ms and sleeps 50 ms of real time,
        // about 10 s in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final check catches a condition that became true during the last round.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Runs the main thread's queue and gives the IO threads time, about a second. */
    public static void settle() throws InterruptedException {
        // Always runs the full 20 rounds with no condition, about 1 s, for assertions that
        // something did not happen or has already finished.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
