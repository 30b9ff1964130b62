/*
 * Builds and runs workers for stored work specs on the caller's thread and records which ids are
 * running. The running map and lock are shared: startWork claims an id before running and always
 * frees it afterwards, so a second start of the same id returns false while the first one runs.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Runs a work spec's worker and knows which ids are running. */
public final class Processor {
    public final Object lock = new Object();
    private final Map<String, Thread> running = new HashMap<>();
    private final Context context;
    private final WorkDatabase workDatabase;

    Processor(Context context, WorkDatabase workDatabase) {
        this.context = context;
        this.workDatabase = workDatabase;
    }

    /** The thread running the id, or null; call it holding lock. */
    public Object runningThread(String id) {
        // HashMap is not thread-safe, so reads need lock just as the writes in startWork do.
        return running.get(id);
    }

    /**
     * Runs the spec's worker on the calling thread. Returns true when the work asks for a retry;
     * a missing or finished spec, or an id already running, is not run.
     */
    public boolean startWork(String id) {
        WorkSpec spec = workDatabase.workSpecDao().getWorkSpec(id);
        // A missing or finished spec is answered with false, the same as a run that completed.
        if (spec == null || spec.state.isFinished()) {
            return false;
        }
        synchronized (lock) {
            // putIfAbsent claims the id under the lock; a non-null previous value means another
            // thread already holds it.
            if (running.putIfAbsent(id, Thread.currentThread()) != null) {
                return false;
            }
        }
        try {
            // getConstructor finds only a public constructor that takes exactly one Context; the
            // class name is the one PeriodicWorkBuilder stored.
            Worker worker = (Worker) Class.forName(spec.workerClassName)
                    .getConstructor(Context.class).newInstance(context);
            return !worker.doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Worker " + spec.workerClassName + " needs a (Context) constructor", e);
        } finally {
            synchronized (lock) {
                // This runs even when doWork throws, so a failed run never leaves the id claimed.
                running.remove(id);
            }
        }
    }

    /** A work's body, built with a Context. */
    public interface Worker {
        /** True when done; false asks for a retry. */
        boolean doWork();
    }
}
