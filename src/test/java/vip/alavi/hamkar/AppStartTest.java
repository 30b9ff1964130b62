/*
 * Starts MainActivity through Robolectric's full setup and checks the first visible state: the web
 * view's load, the hidden offline view and both notification channels.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnTheSiteWithChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web);
        // The root address with a trailing slash, as last handed to loadUrl.
        assertEquals("https://app.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.offline).getVisibility());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Both channels must exist right after startup, without any notification being posted.
        assertNotNull(manager.getNotificationChannel("hamkar_personal"));
        assertNotNull(manager.getNotificationChannel("hamkar_team"));
    }
}
