/*
 * Passes every ENQUEUED spec to each scheduler in list order; an element that is not a Scheduler
 * throws ClassCastException.
 */
package unnamed;

import java.util.List;

public final class Schedulers {
    /** Hands every enqueued spec to every scheduler. */
    public static void schedule(Configuration configuration, WorkDatabase workDatabase, List schedulers) {
        for (WorkSpec spec : workDatabase.workSpecDao().getEnqueuedWork()) {
            for (Object scheduler : schedulers) {
                ((Scheduler) scheduler).schedule(spec);
            }
        }
    }
}
