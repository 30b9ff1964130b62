/*
 * Copies the stored spec's state onto the new spec, then writes the new spec to the row that
 * shares its id.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;

/** Writes the new spec over the old one in place: same id, and the old spec's state. */
public final class UpdateWorkRunnable implements Runnable {
    private final WorkDatabase workDatabase;
    private final WorkSpec oldSpec;
    private final WorkSpec newSpec;

    public UpdateWorkRunnable(WorkDatabase workDatabase, String id, WorkSpec oldSpec, WorkSpec newSpec,
            List schedulers, LinkedHashSet tags, boolean enqueued, WorkOperation operation) {
        this.workDatabase = workDatabase;
        this.oldSpec = oldSpec;
        this.newSpec = newSpec;
    }

    @Override
    public void run() {
        // Without this step, the update would store whatever state the new spec was built with,
        // which is ENQUEUED by default.
        newSpec.state = oldSpec.state;
        workDatabase.workSpecDao().update(newSpec);
    }
}
