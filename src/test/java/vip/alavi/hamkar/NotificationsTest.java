/*
 * Robolectric tests that turn push messages into notifications and check the notification actions
 * that mark a message read or post a reply through the portal. setUp resets the shared portal,
 * wipes cookies and signs a user in, so the app's calls carry a valid session until a test removes
 * it. push() hands a data bundle to PushService as a delivered message and reads the notification
 * back by id. fire() sends an action's PendingIntent the way the system does. finished() checks
 * that ActionReceiver's asynchronous broadcast has completed.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import example.portal.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.RemoteMessage;
import vip.alavi.hamkar.push.ActionReceiver;
import vip.alavi.hamkar.push.PushService;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Application app;
    ShadowNotificationManager nm;
    PortalServer portal;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = shadowOf(app.getSystemService(NotificationManager.class));
        portal = Host.portal();
        CookieManager.getInstance().removeAllCookies(null);
        Host.signIn("ali", true);
    }

    /** FCM's delivery: the data keys plus FCM's own, handed to the service. */
    Notification push(int id, String... kv) {
        Bundle b = new Bundle();
        // These FCM metadata keys are sent alongside the data keys, so the service has to work
        // with them present.
        b.putString("from", "123");
        b.putString("google.message_id", "0:1");
        // kv holds key/value pairs in turn, so its length must be even; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage(b));
        // Returns null when no notification with that id was posted.
        return nm.getNotification(id);
    }

    /** Taps action i (with a typed reply when given) as the system would. */
    void fire(Notification n, int i, String reply) throws Exception {
        // Without a reply the fill-in intent is empty, as for the read action.
        Intent fill = new Intent();
        if (reply != null) {
            Bundle r = new Bundle();
            r.putCharSequence("reply", reply);
            // addResultsToIntent stores the typed text under the remote input's result key, here
            // "reply".
            RemoteInput.addResultsToIntent(n.actions[i].getRemoteInputs(), fill, r);
        }
        n.actions[i].actionIntent.send(app, 0, fill);
        // Idling delivers the broadcast. The receiver's network work continues afterwards, which
        // is why callers then await finished().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The last broadcast to ActionReceiver was finished. */
    boolean finished() {
        // findFirst().get() throws if no ActionReceiver is registered.
        BroadcastReceiver r = shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
                .filter(x -> x instanceof ActionReceiver).findFirst().get();
        // The future of the original PendingResult completes only when the receiver finishes the
        // asynchronous broadcast.
        ShadowBroadcastPendingResult p = Shadow.extract(shadowOf(r).getOriginalPendingResult());
        return p.getFuture().isDone();
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void teamMessageAndReply() throws Exception {
        // The message id 7 is also the notification id and reaches the content intent as a long.
        // Channel "team" maps to hamkar_team.
        Notification n = push(7, "id", "7", "channel", "team", "title", "Task 9", "body", "New comment",
                "link", "/teams/3/tasks/9", "team", "3", "task", "9", "summary", "Team 3");
        assertEquals("hamkar_team", n.getChannelId());
        assertEquals("Task 9", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New comment", text(n));
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("New comment", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Team 3", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/teams/3/tasks/9", open.getStringExtra("link"));
        assertEquals(7L, open.getLongExtra("notification", 0));
        assertEquals(2, n.actions.length);
        assertEquals(app.getString(R.string.read), n.actions[0].title.toString());
        assertEquals(app.getString(R.string.reply), n.actions[1].title.toString());
        assertEquals("reply", n.actions[1].getRemoteInputs()[0].getResultKey());

        // The reply "  On it  " is trimmed to "On it", posted as a comment on team 3 task 9, and
        // message 7 is marked read. The notification is then replaced by the reply_sent text with
        // no actions.
        fire(n, 1, "  On it  ");
        Host.await(() -> portal.readMarks.size() == 1 && finished());
        assertEquals(1, portal.comments.size());
        assertEquals("{\"id\":1,\"user\":\"ali\",\"team\":3,\"task\":9,\"body\":\"On it\"}", portal.comments.get(0).toString());
        assertEquals(7L, portal.readMarks.get(0).getLong("id"));
        Notification shown = nm.getNotification(7);
        assertEquals(app.getString(R.string.reply_sent), text(shown));
        assertNull(shown.actions);
    }

    @Test
    public void personalInboxReadAndNoId() throws Exception {
        // A message without an id, with id "0" or with a non-numeric id posts nothing.
        assertNull(push(0, "title", "no id", "body", "x"));
        push(0, "id", "0", "body", "x");
        push(0, "id", "abc", "body", "x");
        assertEquals(0, nm.size());

        // "lines" is split on newlines into InboxStyle lines. With no channel key the personal
        // channel is used, with only the read action and no link.
        Notification n = push(8, "id", "8", "title", "Inbox", "body", "2 new", "lines", "a\nb");
        assertEquals("hamkar_personal", n.getChannelId());
        assertEquals(Notification.InboxStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("[a, b]", java.util.Arrays.toString(lines));
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().hasExtra("link"));
        assertEquals(1, n.actions.length);
        // The read action records the user and id 8, then cancels notification 8.
        fire(n, 0, null);
        Host.await(() -> portal.readMarks.size() == 1 && finished());
        assertEquals("{\"user\":\"ali\",\"id\":8}", portal.readMarks.get(0).toString());
        assertNull(nm.getNotification(8));
    }

    @Test
    public void replyBlankRefusedAndOffline() throws Exception {
        Notification n = push(9, "id", "9", "body", "b", "team", "3", "task", "9");
        // A blank reply never reaches the portal; the notification is simply cancelled.
        fire(n, 1, "   ");
        Host.await(() -> finished());
        assertNull(nm.getNotification(9));

        // Posting again restores notification 9 for n's actions to update. With cookies removed,
        // the portal's refusal text fills reply_failed and both actions stay for a retry.
        push(9, "id", "9", "body", "b", "team", "3", "task", "9");
        CookieManager.getInstance().removeAllCookies(null);
        fire(n, 1, "hi");
        String refused = app.getString(R.string.reply_failed, "ابتدا وارد شوید.");
        Host.await(() -> finished() && nm.getNotification(9) != null && refused.equals(text(nm.getNotification(9))));
        assertEquals(2, nm.getNotification(9).actions.length);

        // With the server stopped, the offline text is used instead. Neither failure records a
        // comment or a read mark.
        Host.stopPortal();
        fire(n, 1, "hi");
        String offline = app.getString(R.string.reply_failed, app.getString(R.string.reply_offline));
        Host.await(() -> finished() && offline.equals(text(nm.getNotification(9))));
        assertEquals(2, nm.getNotification(9).actions.length);
        assertTrue(portal.comments.isEmpty() && portal.readMarks.isEmpty());
    }

    @Test
    public void tapMarksReadAndOpensLink() throws Exception {
        Notification n = push(5, "id", "5", "body", "b", "link", "/teams/1/tasks/2");
        // The content intent starts MainActivity with the link and notification extras. Building
        // that activity marks message 5 read and loads the link under the home URL.
        n.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        Host.await(() -> portal.readMarks.size() == 1);
        assertEquals(5L, portal.readMarks.get(0).getLong("id"));
        assertEquals("https://app.example/teams/1/tasks/2", shadowOf(a.webView).getLastLoadedUrl());
    }
}
