/*
 * Marks the work spec with the id as cancelled in the database, then tells every scheduler to drop
 * that id.
 */
package unnamed;

import java.util.UUID;

/** Kind 1: cancels the work with the id. */
public final class CancelWorkRunnable implements Runnable {
    private final WorkOperation operation;
    private final UUID id;

    public CancelWorkRunnable(WorkOperation operation, UUID id, byte kind) {
        this.operation = operation;
        this.id = id;
    }

    @Override
    public void run() {
        WorkSpec spec = operation.workDatabase.workSpecDao().getWorkSpec(id.toString());
        // An unknown id skips the database update, but the schedulers are still asked to cancel
        // it.
        if (spec != null) {
            spec.state = WorkState.CANCELLED;
            operation.workDatabase.workSpecDao().update(spec);
        }
        for (Scheduler scheduler : operation.schedulers) {
            scheduler.cancel(id.toString());
        }
    }
}
