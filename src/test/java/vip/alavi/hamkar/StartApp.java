/*
 * Runs the app once under Robolectric against the local portal, configured by system properties,
 * and prints what each step shows: screen texts, loaded URLs, preferences, portal state, jobs,
 * notifications and downloads. start prepares Play services, notification permission, sign-in and
 * portal files. launch then opens MainActivity and keeps it in main and act, which the later push,
 * download, chooser and setup steps reuse. Each optional step runs only when its property is set,
 * the steps run in a fixed order, and the portal is stopped at the end.
 */
package vip.alavi.hamkar;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import unnamed.*;
import vip.alavi.hamkar.push.PushService;
import vip.alavi.hamkar.setup.SetupActivity;

/** The README's start command (see its Commands). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  /**
   * Suffixes for the properties that can be given twice, so file and file2, push and push2, tap
   * and tap2, action and action2, download and download2 are handled in that order.
   */
  static String[] N = {"", "2"};
  Application app = RuntimeEnvironment.getApplication();
  example.portal.PortalServer portal;
  ActivityController<MainActivity> main;
  MainActivity act;
  /**
   * started keeps the last activity start seen by started(); home is the launcher intent used for
   * a plain start and again for the restart.
   */
  Intent started, home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

  static String p(String k) { return System.getProperty(k); }
  static boolean on(String k) { return Boolean.getBoolean(k); }
  static void out(Object o) { System.out.println(o); }

  @Test
  public void start() throws Exception {
    portal = Host.portal();
    // Registers a package under the Play services name at PlayServices.VERSION_CODE, so the
    // package manager reports it as installed at that version.
    var gms = new PackageInfo();
    gms.packageName = "com.google.android.gms";
    gms.setLongVersionCode(PlayServices.VERSION_CODE);
    shadowOf(app.getPackageManager()).installPackage(gms);
    // Without the permission property the grant is skipped and the notification manager reports
    // notifications as disabled.
    if (on("permission")) shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(on("permission"));
    // Signs in before launch unless late moves it after launch; push stays on unless pushoff is
    // set.
    if (p("user") != null && !on("late")) Host.signIn(p("user"), !on("pushoff"));
    for (var n : N) {
      // Each file property is path:name:type:data, split into at most four parts so the data may
      // hold colons; an unset property becomes the string "null", gives one part and is skipped.
      // For example /attachments/a/r.txt:r.txt:text/plain:hi adds r.txt under a/r.txt.
      var f = (p("file" + n) + "").split(":", 4);
      if (f.length > 3) portal.addFile(f[0].replace("/attachments/", ""), f[1], f[2], f[3].getBytes());
    }
    // Stopped after the files are added, so the launch meets an unreachable portal.
    if (on("offline")) Host.stopPortal();
    // A view property opens the app with ACTION_VIEW on that URI, otherwise it starts as from the
    // launcher; link and notification ride along as extras, the notification id as a long.
    var intent = p("view") == null ? new Intent(home) : new Intent(Intent.ACTION_VIEW, Uri.parse(p("view")));
    if (p("link") != null) intent.putExtra("link", p("link"));
    if (p("notification") != null) intent.putExtra("notification", Long.parseLong(p("notification")));
    launch(intent);
    if (on("late")) Host.signIn(p("user"), !on("pushoff"));
    var push = Robolectric.buildService(PushService.class).create().get();
    if (on("newtoken")) {
      FirebaseMessaging.getInstance().deleteToken();
      push.onNewToken(FirebaseMessaging.getInstance().getToken().getResult());
      settle();
      out("portal devices: " + portal.devices.values());
    }
    if (on("job") || on("restart")) jobs();
    if (on("restart")) {
      // Clearing the static WorkManagerImpl instance lets app.onCreate build a new one, as after a
      // process restart, so the jobs printed next show what a fresh start schedules.
      ReflectionHelpers.setStaticField(WorkManagerImpl.class, "instance", null);
      app.onCreate();
      launch(home);
      jobs();
    }
    if (on("job")) {
      // Only the first pending job is run, started through SystemJobService with just its id and
      // extras; the reschedule flag shows whether the run asked for a retry.
      var j = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
      var s = Robolectric.buildService(SystemJobService.class).create().get();
      s.onStartJob(new JobParameters(null, null, j.getId(), j.getExtras(), null, null, 0, false, false, false, null, null, null));
      Host.await(() -> shadowOf(s).getIsJobFinished());
      out("job done, retry: " + shadowOf(s).getIsRescheduleNeeded() + ", portal: " + portal.devices.values());
    }
    for (var n : N) {
      // a is "tap" when tap is set, otherwise the action property, such as reply:text.
      String m = p("push" + n), a = on("tap" + n) ? "tap" : p("action" + n);
      if (m == null) continue;
      var b = new Bundle();
      // push is a comma list of key=value, cut at the first '=', so values may hold '=' but not
      // ','; '|' becomes a line break. For example id=5,text=x|y gives id "5" and text "x\ny".
      for (var kv : m.split(",")) b.putString(kv.split("=")[0], kv.substring(kv.indexOf('=') + 1).replace('|', '\n'));
      push.onMessageReceived(new RemoteMessage(b));
      out("-- push" + n);
      // The notification is looked up by the id field, 0 when absent; without a match or an action
      // the step only prints.
      var note = notes(Integer.parseInt(b.getString("id", "0")));
      if (note == null || a == null) continue;
      if (a.equals("tap")) {
        note.contentIntent.send();
        // The content intent is taken to start an activity, which is then delivered to the running
        // MainActivity as a new intent.
        main.newIntent(shadowOf(app).getNextStartedActivity());
      } else {
        // An action starting with reply picks the second notification action, any other value the
        // first.
        var action = note.actions[a.startsWith("reply") ? 1 : 0];
        var fill = new Intent();
        // The text after reply or reply: is stored under reply in the push bundle, which is passed
        // as remote input results, so only a remote input keyed reply gets it; reply:ok gives ok,
        // plain reply an empty string.
        b.putString("reply", a.replaceFirst("reply:?", ""));
        if (action.getRemoteInputs() != null) RemoteInput.addResultsToIntent(action.getRemoteInputs(), fill, b);
        action.actionIntent.send(app, 0, fill);
      }
      settle();
      out("-- " + a + ": loads " + shadowOf(act.webView).getLastLoadedUrl() + "\nportal: " + portal.readMarks + " " + portal.comments);
      notes(0);
    }
    for (var n : N) {
      if (p("download" + n) == null) continue;
      var r = shadowOf(app.getContentResolver());
      var saved = new ByteArrayOutputStream();
      // The next insert gets id k, one past the inserts so far, and the stream is registered for
      // Downloads/k beforehand, so the bytes the app writes to its new row land in saved.
      int k = r.getInsertStatements().size() + 1;
      r.setNextDatabaseIdForInserts(k);
      r.registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/" + k), saved);
      shadowOf(act.webView).getDownloadListener().onDownloadStart(p("download" + n), "", "", "", 0);
      settle();
      out("-- download" + n + ": " + ShadowToast.getTextOfLatestToast() + "\nsaved: " + r.getInsertStatements().stream().map(i -> i.getContentValues()).toList() + ": " + saved);
      started();
    }
    if (p("choose") != null) {
      shadowOf(act.webView).getWebChromeClient().onShowFileChooser(act.webView, v -> out("page gets: " + Arrays.toString(v)), new Params());
      var f = shadowOf(act).getNextStartedActivityForResult().intent;
      out("file chooser: " + f);
      // A content: value returns RESULT_OK (-1) with that URI; anything else cancels (0) with no
      // data.
      var ok = p("choose").startsWith("content:");
      shadowOf(act).receiveResult(f, ok ? -1 : 0, ok ? new Intent().setData(Uri.parse(p("choose"))) : null);
    }
    if (on("setup")) {
      // On the offline screen the setup button is clicked and the activity it starts is taken;
      // when nothing with a component was started, SetupActivity is opened directly.
      if (act.binding.offline.isShown() && act.binding.setup.performClick()) started = started();
      if (started == null || started.getComponent() == null) started = new Intent(app, SetupActivity.class);
      var s = Robolectric.buildActivity(SetupActivity.class, started).setup().get();
      settle();
      screen("setup", s);
      if (on("pushtest")) {
        s.findViewById(R.id.test).performClick();
        settle();
        screen("Test", s);
      }
    }
    Host.stopPortal();
  }

  void launch(Intent intent) throws Exception {
    // setup() takes the activity through create, start and resume before the loaded URL is read.
    main = Robolectric.buildActivity(MainActivity.class, intent).setup();
    act = main.get();
    settle();
    screen("main", act);
    out("loads: " + shadowOf(act.webView).getLastLoadedUrl());
    started = started();
    out("prefs: " + act.getSharedPreferences("hamkar", 0).getAll() + "\nportal: " + portal.devices.values() + " " + portal.readMarks);
  }

  void jobs() throws Exception {
    var js = app.getSystemService(JobScheduler.class);
    // Host.await is given the condition that at least one job is pending before the jobs and
    // WorkManager's enqueued specs are printed.
    Host.await(() -> !js.getAllPendingJobs().isEmpty());
    for (var j : js.getAllPendingJobs()) out("job " + j.getId() + ": " + j.getIntervalMillis() + "/" + j.getFlexMillis() + " ms, network " + j.getNetworkType() + " " + j.getExtras());
    for (var s : WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getEnqueuedWork()) out("spec " + s.id);
  }

  Intent started() {
    // Pops the next started activity from the shadow application, so each start is printed once;
    // null when none is left.
    Intent i = shadowOf(app).getNextStartedActivity();
    if (i != null) out("starts: " + i + " " + i.getExtras());
    return i;
  }

  /** Prints the shown notifications, returns the one with the id. */
  Notification notes(int id) {
    // Ends as the last active notification with the id, or null when none has it.
    Notification found = null;
    for (var s : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
      var n = s.getNotification();
      if (s.getId() == id) found = n;
      var line = "note " + s.getId() + " " + n.getChannelId();
      // These names, prefixed with android., are the platform's notification extras; textLines is
      // an array and is printed element by element.
      for (var k : "title text template bigText textLines summaryText".split(" ")) {
        var v = n.extras.get("android." + k);
        if (v != null) line += " | " + (v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
      }
      if (n.actions != null) for (var a : n.actions) line += " | action " + a.title;
      out(line);
    }
    return found;
  }

  static void settle() throws Exception { Host.settle(); Host.settle(); }

  static void screen(String name, Activity a) { out(name + " screen:" + texts(a.getWindow().getDecorView())); }

  static String texts(View v) {
    // A hidden view adds nothing, nor does its subtree; shown text views add their text on an
    // indented line, children following depth first.
    if (!v.isShown()) return "";
    String t = v instanceof TextView && ((TextView) v).length() > 0 ? "\n  " + ((TextView) v).getText() : "";
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) t += texts(((ViewGroup) v).getChildAt(i));
    return t;
  }

  /**
   * Fills every abstract method of FileChooserParams with fixed values: mode 0, no accept types or
   * title, and a chooser intent for any content type.
   */
  static class Params extends WebChromeClient.FileChooserParams {
    public int getMode() { return 0; }
    public String[] getAcceptTypes() { return null; }
    public boolean isCaptureEnabled() { return false; }
    public CharSequence getTitle() { return null; }
    public String getFilenameHint() { return null; }
    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
  }
}
