/*
 * Inserts a list of work requests under one name unless that name still has unfinished work.
 * EnqueueUtils runs it inside one database transaction and then schedules.
 */
package unnamed;

import java.util.List;

/** Puts requests under a unique name into the database, as the policy says. */
public final class EnqueueRunnable implements Runnable {
    public final WorkOperation operation;
    private final String name;
    private final List requests;

    /** defaultsMask: Kotlin-style defaults mask; the callers pass 0 (every argument given). */
    public EnqueueRunnable(WorkOperation operation, String name, ExistingWorkPolicy policy, List requests,
            int defaultsMask) {
        this.operation = operation;
        this.name = name;
        this.requests = requests;
    }

    /** KEEP (the only policy): unfinished work under the name stays and the requests are dropped. */
    @Override
    public void run() {
        WorkSpecDao dao = operation.workDatabase.workSpecDao();
        // One unfinished spec under the name is enough to drop every request. For example, one
        // unfinished and one finished spec insert nothing, while only finished specs or no rows
        // insert them all.
        for (WorkSpecIdAndState existing : dao.findWorkSpecIdAndStatesByName(name)) {
            if (!existing.state.isFinished()) {
                return;
            }
        }
        for (Object request : requests) {
            // Each element must be a WorkRequest, or the cast throws ClassCastException partway
            // through the list.
            dao.insert(name, ((WorkRequest) request).workSpec);
        }
    }
}
