/*
 * Bridges JobScheduler callbacks to the Processor and keeps the job open while a background thread
 * does the work.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Started by JobScheduler: runs the job's work spec through the Processor on its own thread. */
public final class SystemJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        String id = params.getExtras().getString(Scheduler.EXTRA_WORK_SPEC_ID);
        Processor processor = WorkManagerImpl.getInstance(this).processor;
        // The work leaves the main thread, and startWork's boolean goes to jobFinished as the
        // reschedule request.
        new Thread(() -> jobFinished(params, processor.startWork(id))).start();
        // Returning true tells JobScheduler the job stays active until jobFinished is called.
        return true;
    }

    /** The work cannot be stopped midway; JobScheduler runs the job again later. */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
