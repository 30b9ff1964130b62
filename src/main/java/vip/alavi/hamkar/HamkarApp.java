/*
 * On process start, registers two notification channels, personal and team, that share the default
 * notification sound and notification audio attributes. It then builds a periodic request for
 * SyncWorker and hands it to the work manager for enqueueing. The channel titles and descriptions
 * come from string resources, and the channel identifiers are fixed strings.
 */
package vip.alavi.hamkar;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ArrayUtils;
import unnamed.Cancellation;
import unnamed.CloseableUtils;
import unnamed.CollectionsUtil;
import unnamed.Constraints;
import unnamed.ConstraintsConfig;
import unnamed.NetworkType;
import unnamed.PeriodicWorkBuilder;
import unnamed.PeriodicWorkRequest;
import unnamed.RangeUtils;
import unnamed.WorkManagerImpl;
import unnamed.WorkSpec;
import unnamed.WorkTaskRunnable;

import vip.alavi.hamkar.push.SyncWorker;

public final class HamkarApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        var manager = getSystemService(NotificationManager.class);
        var sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        var attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        manager.createNotificationChannels(ArrayUtils.asList(new NotificationChannel[]{
                CloseableUtils.createChannel(this, sound, attributes, "hamkar_personal",
                        R.string.channel_personal, R.string.channel_personal_description),
                CloseableUtils.createChannel(this, sound, attributes, "hamkar_team",
                        R.string.channel_team, R.string.channel_team_description)
        }));
        // Periodic sync every 15 minutes, flex window clamped to 5..15 minutes
        var builder = new PeriodicWorkBuilder(SyncWorker.class, (byte) 1);
        // The interval, flex and constraints are written straight into the builder's workSpec, so
        // they must be set before build() copies them into the request.
        WorkSpec spec = builder.workSpec;
        spec.intervalDuration = 900000L;
        // 900000 ms already lies within 300000..900000, so coerceIn returns it unchanged and the
        // flex window equals the whole 15-minute interval.
        spec.flexDuration = RangeUtils.coerceIn(900000L, 300000L, 900000L);
        LinkedHashSet triggers = new LinkedHashSet<>();
        var networkConfig = new ConstraintsConfig(null);
        Set triggerSet = CollectionsUtil.toSet(triggers);
        // Only the CONNECTED network requirement is chosen here, and because triggers is never
        // filled, the trigger set passed in is empty.
        var constraints = new Constraints(networkConfig, NetworkType.CONNECTED, false, false, false, false,
                -1L, -1L, triggerSet);
        builder.workSpec.constraints = constraints;
        var request = (PeriodicWorkRequest) builder.build();
        var workManager = WorkManagerImpl.getInstance(this);
        var tracer = workManager.configuration.tracer;
        var executor = workManager.taskExecutor.serialExecutor;
        // The enqueue runs on the work manager's serial executor, and launchOperation wraps it
        // with the configured tracer under this label.
        Cancellation.launchOperation(tracer, "enqueueUniquePeriodic_hamkar-sync", executor,
                new WorkTaskRunnable(workManager, request, (byte) 3));
    }
}
