/*
 * Runs one of six setup actions chosen by step, and each returns Unit. Step 0 launches a SetupTask
 * in the activity's lifecycle scope, and steps 1 and 2 handle notification permission and
 * notification settings. Step 3 handles battery optimisation, step 4 background data restrictions,
 * and any other value the vendor autostart screens. Every screen is started with
 * FLAG_ACTIVITY_NEW_TASK. A failed start, from ActivityNotFoundException or SecurityException, is
 * either swallowed or answered with a more general screen, so call never throws because a screen
 * is missing.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Iterator;

import kotlin.Unit;

import vip.alavi.hamkar.setup.SetupActivity;

public final class SettingsNavigator implements ZeroArgTask {
   public final byte step;
   public final SetupActivity activity;

   public SettingsNavigator(SetupActivity activity, byte step) {
      this.step = step;
      this.activity = activity;
   }

   @Override
   public final Object call() {
      byte step = this.step;
      Unit unit = Unit.INSTANCE;
      SetupActivity activity = this.activity;
      switch (step) {
         case 0:
            // The handle returned by launch is dropped, and Unit is returned straight after.
            CoroutineBuilders.launch(LifecycleScopes.scopeOf(activity), null, null, new SetupTask(activity, null, (byte)1), 3);
            return unit;
         case 1:
            // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU) on, so there
            // the launcher asks for it while it is not granted. On older versions, or once it is
            // granted, the app's notification settings open instead. For example, on API 32 the
            // version test fails and the else branch runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionChecks.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
               activity.requestLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
               // APP_PACKAGE names this app, so the settings screen opens for its notifications.
               Intent appSettings = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                  .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());

               try {
                  // A missing or forbidden settings screen is silently ignored.
                  activity.startActivity(appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException ignored) {
               } catch (SecurityException ignored) {
               }
            }

            return unit;
         case 2:
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            // The two channel IDs are checked in list order, so when both are lowered the first
            // one is chosen.
            Iterator<String> channels = CollectionUtils.listOf(new String[]{"hamkar_personal", "hamkar_team"}).iterator();
            String mutedChannel = null;

            // find the first channel whose importance was lowered; a missing channel counts as default
            while (channels.hasNext()) {
               String channelId = channels.next();
               NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
               // A missing channel is given IMPORTANCE_HIGH and is never chosen. An existing
               // channel at IMPORTANCE_DEFAULT (3) is below HIGH (4) and is picked.
               if ((notificationChannel != null ? notificationChannel.getImportance() : NotificationManager.IMPORTANCE_HIGH) < NotificationManager.IMPORTANCE_HIGH) {
                  mutedChannel = channelId;
                  break;
               }
            }

            // With no lowered channel the app-wide notification screen opens. Otherwise the screen
            // for that channel opens, named by CHANNEL_ID.
            if (mutedChannel == null) {
               Intent appSettings = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                  .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());

               try {
                  activity.startActivity(appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException ignored) {
               } catch (SecurityException ignored) {
               }
            } else {
               Intent channelSettings = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                  .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName())
                  .putExtra("android.provider.extra.CHANNEL_ID", mutedChannel);

               try {
                  activity.startActivity(channelSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException ignored) {
               } catch (SecurityException ignored) {
               }
            }

            return unit;
         case 3:
            // Asks directly for an exemption for this package, given as a package: URI. If that
            // screen can't be started, the general battery optimisation list opens instead, and a
            // failure there is ignored.
            Intent batteryRequest = new Intent(
               "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + activity.getPackageName())
            );

            try {
               activity.startActivity(batteryRequest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException | SecurityException notStarted) {
               Intent batterySettings = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");

               try {
                  activity.startActivity(batterySettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException | SecurityException ignored) {
               }
            }

            return unit;
         case 4:
            // Opens the background data restriction screen for this package. When that can't be
            // started, the app's details page opens instead.
            Intent dataRequest = new Intent(
               "android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS", Uri.parse("package:" + activity.getPackageName())
            );

            try {
               activity.startActivity(dataRequest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException | SecurityException notStarted) {
               Intent detailsFallback = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));

               try {
                  activity.startActivity(detailsFallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException | SecurityException ignored) {
               }
            }

            return unit;
         // Reached for any step outside 0 to 4, including negative byte values.
         default:
            // try each vendor's autostart manager until one opens
            for (ComponentName component : CollectionUtils.listOf(
               new ComponentName[]{
                  new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                  new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                  new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
                  new ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                  new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                  new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                  new ComponentName("com.oplus.safecenter", "com.oplus.safecenter.permission.startup.StartupAppListActivity"),
                  new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
                  new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                  new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
                  new ComponentName("com.meizu.safe", "com.meizu.safe.security.SHOW_APPSEC"),
                  new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
                  new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
               }
            )) {
               // Each candidate gets this app's package under the package_name extra. A component
               // that is absent or refuses the start throws, and the loop moves on to the next
               // one.
               Intent launch = new Intent().setComponent(component).putExtra("package_name", activity.getPackageName());

               try {
                  activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
               } catch (ActivityNotFoundException ignored) {
                  continue;
               } catch (SecurityException ignored) {
                  continue;
               }

               // Returns after the first start that succeeds, so at most one of the 13 screens
               // opens.
               return unit;
            }

            // Reached only when every candidate failed. The app details page is the last resort,
            // and its own failure is ignored.
            Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));

            try {
               activity.startActivity(details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            } catch (SecurityException ignored) {
            }

            return unit;
      }
   }
}
