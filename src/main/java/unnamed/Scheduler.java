/*
 * Turns each work spec into one periodic JobScheduler job keyed by a hash of its id, and cancels
 * by that same key.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/** Hands periodic work to Android's JobScheduler, which runs it through SystemJobService. */
public final class Scheduler {
    static final String EXTRA_WORK_SPEC_ID = "work_spec_id";
    private final Context context;

    Scheduler(Context context) {
        this.context = context;
    }

    public void schedule(WorkSpec spec) {
        PersistableBundle extras = new PersistableBundle();
        // SystemJobService reads the spec id back from these extras.
        extras.putString(EXTRA_WORK_SPEC_ID, spec.id);
        // Scheduling the same spec again replaces its job, because JobScheduler keeps one job per
        // id.
        JobInfo.Builder job = new JobInfo.Builder(jobId(spec.id), new ComponentName(context, SystemJobService.class))
                .setPeriodic(spec.intervalDuration, spec.flexDuration)
                .setExtras(extras);
        // Only CONNECTED adds a network requirement; missing constraints or any other type
        // schedule the job without one.
        if (spec.constraints != null && spec.constraints.requiredNetworkType == NetworkType.CONNECTED) {
            job.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        context.getSystemService(JobScheduler.class).schedule(job.build());
    }

    public void cancel(String id) {
        context.getSystemService(JobScheduler.class).cancel(jobId(id));
    }

    private static int jobId(String specId) {
        return specId.hashCode();
    }
}
