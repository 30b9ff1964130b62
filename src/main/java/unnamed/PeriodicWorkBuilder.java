/*
 * Creates a WorkSpec with a random UUID and the worker's class name, and wraps it in a new
 * PeriodicWorkRequest on each build.
 */
package unnamed;

import java.util.UUID;

/** Builds a periodic work request for a worker class (kind 1: periodic, the only kind built). */
public final class PeriodicWorkBuilder {
    public final WorkSpec workSpec;

    public PeriodicWorkBuilder(Class workerClass, byte kind) {
        // getName gives the binary class name, which Processor later passes to Class.forName to
        // build the worker.
        workSpec = new WorkSpec(UUID.randomUUID().toString(), workerClass.getName());
    }

    public WorkRequest build() {
        PeriodicWorkRequest request = new PeriodicWorkRequest();
        // Every build shares this one spec, so two builds from one builder carry the same id.
        request.workSpec = workSpec;
        return request;
    }
}
