package vip.alavi.hamkar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import example.portal.PortalServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.alavi.hamkar.push.PushService;

/**
 * The README's start command, not part of the test run: starts the stand-in portal, then the app as
 * Android would (Robolectric makes the application from the manifest, then the launcher activity is
 * set up) and prints what the screen shows. Settings (-D): link, notification (an id), view (a VIEW
 * address); user (the web page's sign-in before the start), offline (the portal stopped after it),
 * newtoken (FCM then hands the service a new token).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        String user = System.getProperty("user");
        if (user != null) {
            portal.addAccount(user, "secret", true);
            HttpURLConnection c = (HttpURLConnection) new URL("https://app.example/api/login").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"user\":\"" + user + "\",\"password\":\"secret\"}").getBytes(StandardCharsets.UTF_8));
            System.out.println("sign-in: " + c.getResponseCode());
            CookieManager.getInstance().setCookie("https://app.example", c.getHeaderField("Set-Cookie"));
        }
        if (Boolean.getBoolean("offline")) portal.stop();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("view") != null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("view")));
        if (System.getProperty("link") != null) intent.putExtra("link", System.getProperty("link"));
        if (System.getProperty("notification") != null) intent.putExtra("notification", Long.parseLong(System.getProperty("notification")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        if (Boolean.getBoolean("newtoken")) {
            FirebaseMessaging.getInstance().deleteToken();
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            Robolectric.buildService(PushService.class).create().get().onNewToken(token);
            settle();
        }
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen:" + texts);
        System.out.println("web view loads: " + shadowOf(activity.webView).getLastLoadedUrl());
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("then starts: " + next);
        System.out.println("app prefs: " + activity.getSharedPreferences("hamkar", 0).getAll());
        System.out.println("portal devices: " + portal.devices.values() + ", read marks: " + portal.readMarks);
        if (!Boolean.getBoolean("offline")) portal.stop();
    }

    /** Runs the main thread's queue and gives the IO threads time, about three seconds. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
