/*
 * Runs an EnqueueRunnable inside one database transaction, then asks the schedulers to schedule,
 * even when nothing was inserted.
 */
package unnamed;

public final class EnqueueUtils {
    /** Runs the enqueue in one transaction, then tells the schedulers. */
    public static void enqueue(EnqueueRunnable enqueue) {
        WorkOperation operation = enqueue.operation;
        operation.workDatabase.runInTransaction(enqueue);
        Schedulers.schedule(operation.configuration, operation.workDatabase, operation.schedulers);
    }
}
