/*
 * Robolectric tests of SetupActivity's check cards (account, notification permission, channel
 * priority, battery, background data, autostart), each with detail text, a status icon and an
 * optional action button, plus the test-push button and its result line. up() resets the portal
 * and installs a Play services package at PlayServices.VERSION_CODE, so the account check finds
 * it. start() builds the activity and settles so that checks started at creation can finish. The
 * helpers read card i by its position in the checks container. firstRun covers MainActivity's
 * permission request and setup launch on first use.
 */
package vip.alavi.hamkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vip.alavi.hamkar.Host.*;
import static vip.alavi.hamkar.R.drawable.*;
import static vip.alavi.hamkar.R.string.*;

import android.app.*;
import android.app.usage.UsageStatsManager;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.PowerManager;
import android.view.*;
import android.webkit.CookieManager;
import android.widget.*;
import example.portal.PortalServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unnamed.PlayServices;
import vip.alavi.hamkar.setup.SetupActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    static final String PERM = "android.permission.POST_NOTIFICATIONS";
    Application app;
    PortalServer portal;
    SharedPreferences prefs;
    NotificationManager nm;
    ShadowPackageManager pm;
    SetupActivity a;
    Button test;

    @Before
    public void up() throws Exception {
        portal = portal();
        CookieManager.getInstance().removeAllCookies(null);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("hamkar", 0);
        nm = app.getSystemService(NotificationManager.class);
        pm = shadowOf(app.getPackageManager());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.android.gms";
        p.setLongVersionCode(PlayServices.VERSION_CODE);
        pm.installPackage(p);
    }

    void start() throws Exception {
        a = Robolectric.buildActivity(SetupActivity.class).setup().get();
        test = a.findViewById(R.id.test);
        settle();
    }

    View card(int i) { return ((ViewGroup) a.findViewById(R.id.checks)).getChildAt(i); }
    String detail(int i) { return ((TextView) card(i).findViewById(R.id.detail)).getText().toString(); }
    Button button(int i) { return card(i).findViewById(R.id.action); }
    String s(int id) { return app.getString(id); }
    String result() { return ((TextView) a.findViewById(R.id.test_result)).getText().toString(); }

    /**
     * d is either a string resource id or literal text, and the icon is compared by its drawable
     * resource id. A null action means the button must be hidden.
     */
    void is(int i, Object d, int icon, Integer action) {
        assertEquals(d instanceof String ? d : s((int) d), detail(i));
        assertEquals(icon, shadowOf(((ImageView) card(i).findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        assertEquals(action == null ? View.GONE : View.VISIBLE, button(i).getVisibility());
        if (action != null) assertEquals(s(action), button(i).getText().toString());
    }

    /**
     * Importance 2 is IMPORTANCE_LOW; creating the team channel at that level makes the priority
     * check warn.
     */
    void low() { nm.createNotificationChannel(new NotificationChannel("hamkar_team", "t", 2)); }
    /**
     * Settings actions share the "android.settings." prefix, so callers pass only the suffix.
     */
    void act(String a, Intent i) { assertEquals("android.settings." + a, i.getAction()); }
    /**
     * Returns the activity started by the click, or null if none.
     */
    Intent click(int i) { button(i).performClick(); return shadowOf(a).getNextStartedActivity(); }

    @Test
    public void testPush() throws Exception {
        signIn("ali", true);
        start();
        await(() -> detail(0).equals(s(check_account_ok)));
        portal.devices.clear();
        test.performClick();
        // The button stays disabled while the request runs. Success shows test_sent and one push
        // at the portal.
        assertFalse(test.isEnabled());
        await(test::isEnabled);
        assertEquals(s(test_sent), result());
        assertEquals(1, portal.pushes.size());
        stopPortal();
        test.performClick();
        await(test::isEnabled);
        // With the server stopped, the result shows the offline text and card 0 shows the
        // last_error stored by the failed call.
        assertEquals(s(reply_offline), result());
        assertEquals(prefs.getString("last_error", ""), detail(0));
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushOffAndRetry() throws Exception {
        signIn("ali", false);
        start();
        await(() -> detail(0).equals(s(check_account_server_off)));
        // With push off for the account, card 0 warns with retry, and the test push shows the
        // server's message. After push is turned on at the portal, retry brings card 0 to OK.
        is(0, check_account_server_off, ic_check_warn, retry);
        test.performClick();
        await(test::isEnabled);
        assertEquals("اعلان‌ها برای این حساب خاموش است.", result());
        portal.accounts.get("ali").put("push", true);
        button(0).performClick();
        await(() -> detail(0).equals(s(check_account_ok)));
    }

    @Test
    public void accountDetails() throws Exception {
        start();
        // Signed out, card 0 has no action and the test button is disabled. Signed in without a
        // result, it shows pending with retry, and a stored last_error replaces the detail.
        // Without Play services the no_play text wins over last_error.
        is(0, check_account_signed_out, ic_check_warn, null);
        assertFalse(test.isEnabled());
        prefs.edit().putBoolean("signed_in", true).commit();
        a.refreshChecks();
        is(0, check_account_pending, ic_check_warn, retry);
        assertTrue(test.isEnabled());
        prefs.edit().putString("last_error", "x").commit();
        a.refreshChecks();
        assertEquals("x", detail(0));
        pm.deletePackage("com.google.android.gms");
        a.refreshChecks();
        is(0, check_account_no_play, ic_check_warn, retry);
    }

    @Test
    public void deviceChecks() throws Exception {
        shadowOf(nm).setNotificationsEnabled(false);
        low();
        var cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // 3 is RESTRICT_BACKGROUND_STATUS_ENABLED, which makes the data check warn.
        cm.setRestrictBackgroundStatus(3);
        ShadowBuild.setManufacturer("Xiaomi");
        start();
        is(1, check_permission_off, ic_check_warn, allow);
        is(2, check_priority_low, ic_check_warn, fix);
        is(3, check_battery_off, ic_check_warn, fix);
        is(4, check_data_off, ic_check_warn, fix);
        // The manufacturer Xiaomi adds an info card that names it, with an open-settings button.
        is(5, app.getString(check_autostart_detail, "Xiaomi"), ic_check_info, open_settings);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        var us = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Bucket 40 is STANDBY_BUCKET_RARE. Ignoring battery optimizations is not enough while the
        // app is in that bucket, so the battery check still warns.
        us.setCurrentAppStandbyBucket(40);
        a.refreshChecks();
        assertEquals(s(check_battery_off), detail(3));
        shadowOf(nm).setNotificationsEnabled(true);
        nm.deleteNotificationChannel("hamkar_team");
        us.setCurrentAppStandbyBucket(10);
        cm.setRestrictBackgroundStatus(1);
        // With the active bucket (10) and restriction disabled (1), every check is OK. The
        // manufacturer "Xiaomi Inc" does not match, so the autostart card is dropped and five
        // cards remain.
        ShadowBuild.setManufacturer("Xiaomi Inc");
        a.refreshChecks();
        int[] ok = {check_permission_ok, check_priority_ok, check_battery_ok, check_data_ok};
        for (int i = 1; i < 5; i++) is(i, ok[i - 1], ic_check_ok, null);
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.checks)).getChildCount());
    }

    @Test
    public void settingsButtons() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        start();
        // The first click requests POST_NOTIFICATIONS, and a denial refreshes card 1 to
        // permission_off. Once granted, the same button opens app notification settings.
        click(1);
        var r = shadowOf(a).getLastRequestedPermission();
        assertEquals(PERM, r.requestedPermissions[0]);
        shadowOf(nm).setNotificationsEnabled(false);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        assertEquals(s(check_permission_off), detail(1));
        shadowOf(app).grantPermissions(PERM);
        act("APP_NOTIFICATION_SETTINGS", click(1));
        low();
        Intent i = click(2);
        act("CHANNEL_NOTIFICATION_SETTINGS", i);
        assertEquals("hamkar_team", i.getStringExtra("android.provider.extra.CHANNEL_ID"));
        Uri data = Uri.parse("package:" + app.getPackageName());
        // The battery button sends a request that carries the package: URI.
        act("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", i = click(3));
        assertEquals(data, i.getData());
        act("IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS", click(4));
        // The autostart button opens a component in the vendor security-center package.
        assertEquals("com.miui.securitycenter", click(5).getComponent().getPackageName());
        // From here, only activities that resolve can start. The battery button falls back to the
        // optimization list, and the data and autostart buttons fall back to app details, the only
        // resolvable targets added.
        shadowOf(app).checkActivities(true);
        var details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", data);
        pm.addResolveInfoForIntent(details, new ResolveInfo());
        pm.addResolveInfoForIntent(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"), new ResolveInfo());
        act("IGNORE_BATTERY_OPTIMIZATION_SETTINGS", click(3));
        assertTrue(details.filterEquals(click(4)));
        assertTrue(details.filterEquals(click(5)));
    }

    @Test
    public void firstRun() throws Exception {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        var m = shadowOf(c.get());
        settle();
        // Before sign-in, MainActivity neither asks for the permission nor opens setup.
        assertNull(m.getLastRequestedPermission());
        assertNull(m.getNextStartedActivity());
        signIn("ali", true);
        c.pause().resume();
        await(() -> m.getLastRequestedPermission() != null);
        var r = m.getLastRequestedPermission();
        // Drains any activity started together with the permission request.
        m.getNextStartedActivity();
        c.pause().resume();
        settle();
        // A second resume while permission is still missing asks nothing again and starts nothing.
        assertSame(r, m.getLastRequestedPermission());
        assertNull(m.getNextStartedActivity());
        shadowOf(app).grantPermissions(PERM);
        c.pause().resume();
        // Once permission is granted, the next resume opens SetupActivity, and later resumes do
        // not open it again.
        await(() -> m.peekNextStartedActivity() != null);
        assertEquals(SetupActivity.class.getName(), m.getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        settle();
        assertNull(m.getNextStartedActivity());
    }
}
