/*
 * Wraps a single-thread ExecutorService, so commands run one at a time in submission order and
 * never in parallel.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a single background thread. */
public final class Executor implements java.util.concurrent.Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        thread.execute(command);
    }
}
