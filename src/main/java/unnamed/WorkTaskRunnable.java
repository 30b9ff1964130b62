/*
 * Runs one of four work-management tasks on two stored objects, chosen by a kind byte, and returns
 * Unit or null. Kind 0 removes a constraint listener and stops tracking when none remain. Kind 1
 * cancels work by id in a transaction, then schedules again. Kind 2 drops a network request key
 * from a shared callback map and unregisters the shared callback once the map is empty. Any other
 * kind enqueues or updates the single periodic work stored under a fixed unique name.
 */
package unnamed;

import android.net.ConnectivityManager;

import kotlin.Unit;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WorkTaskRunnable implements ZeroArgTask {
    public final byte kind;
    public final Object first;
    public final Object second;

    public WorkTaskRunnable(Object first, Object second, byte kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        byte kind = this.kind;
        // Becomes false only when the processor has no running thread for the updated id, which
        // then triggers cancel before and scheduling after the update.
        boolean enqueued = true;
        // Stays null on the last branch's early returns for a missing spec, and becomes Unit only
        // at its normal end.
        Unit result = null;
        switch (kind) {
            case 0: {
                ConstraintController controller = (ConstraintController) this.first;
                ConstraintListener listener = (ConstraintListener) this.second;
                StateTracker tracker = controller.tracker;
                // Under the tracker lock, stopTracking runs only when this call removed the last
                // listener; a listener that was not present leaves tracking on.
                synchronized (tracker.lock) {
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                WorkOperation operation = (WorkOperation) this.first;
                UUID id = (UUID) this.second;
                WorkDatabase database = operation.workDatabase;
                // Cancellation runs in a transaction first; scheduling follows it.
                database.runInTransaction(new CancelWorkRunnable(operation, id, (byte) 1));
                Schedulers.schedule(operation.configuration, operation.workDatabase, operation.schedulers);
                return Unit.INSTANCE;
            }
            case 2: {
                NetworkRequestKey key = (NetworkRequestKey) this.first;
                ConnectivityManager manager = (ConnectivityManager) this.second;
                // All changes to the shared map and callback state happen under one lock.
                synchronized (SharedNetworkCallback.LOCK) {
                    Map callbacks = SharedNetworkCallback.callbacks;
                    callbacks.remove(key);
                    // Unregistering after the last key also clears the cached state, network and
                    // registered flag, so a later registration starts fresh.
                    if (callbacks.isEmpty()) {
                        Logger.get().debug(NetworkConstraintTag.TAG, "NetworkRequestConstraintController unregister shared callback");
                        manager.unregisterNetworkCallback(SharedNetworkCallback.networkCallback);
                        SharedNetworkCallback.lastState = null;
                        SharedNetworkCallback.lastNetwork = null;
                        SharedNetworkCallback.registered = false;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                WorkOperation operation = (WorkOperation) this.first;
                WorkRequest request = (PeriodicRequest) this.second;
                Unit done = Unit.INSTANCE;
                WorkSpecDao dao = operation.workDatabase.workSpecDao();
                List idsAndStates = dao.findWorkSpecIdAndStatesByName("hamkar-sync");
                // More than one record under the name means a chain, which this update path
                // rejects.
                if (idsAndStates.size() > 1) {
                    throw new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.");
                }
                WorkSpecIdAndState existingWorkSpec = (WorkSpecIdAndState) (idsAndStates.isEmpty() ? null : idsAndStates.get(0));
                // With no existing record, the request is enqueued under the name with the KEEP
                // policy.
                if (existingWorkSpec == null) {
                    List requests = RecoveryUtils.listOf(request);
                    EnqueueUtils.enqueue(new EnqueueRunnable(operation, "hamkar-sync", ExistingWorkPolicy.KEEP, requests, 0));
                } else {
                    String existingSpecId = existingWorkSpec.id;
                    WorkSpec existingSpec = dao.getWorkSpec(existingSpecId);
                    // Returns null without enqueueing when the record's id has no spec.
                    if (existingSpec == null) {
                        ErrorUtils.warn(StringUtils.concat("WorkSpec with ", existingSpecId, ", that matches a name \"hamkar-sync\", wasn't found"));
                        return result;
                    }
                    // A one-time spec under this name cannot be replaced by the periodic request.
                    if (!existingSpec.isPeriodic()) {
                        throw new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                    }
                    // A cancelled record is deleted and the request enqueued fresh in its place
                    // rather than updated.
                    if (existingWorkSpec.state == WorkState.CANCELLED) {
                        dao.delete(existingSpecId);
                        List requests = RecoveryUtils.listOf(request);
                        EnqueueUtils.enqueue(new EnqueueRunnable(operation, "hamkar-sync", ExistingWorkPolicy.KEEP, requests, 0));
                    } else {
                        // Copies the request's spec onto the existing id, so the update keeps that
                        // id.
                        WorkSpec newWorkSpec = WorkSpec.copyWith(
                                request.workSpec, existingWorkSpec.id, null, null, 0,
                                0L, 0, 0, 0L, 0, 33554430
                        );
                        Processor processor = operation.processor;
                        WorkDatabase workDatabase = operation.workDatabase;
                        Configuration configuration = operation.configuration;
                        List schedulers = operation.schedulers;
                        LinkedHashSet tags = request.tags;
                        String newId = newWorkSpec.id;
                        WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(newId);
                        // The spec is read again by the new id; if it is missing, an error is
                        // logged and null returned.
                        if (workSpec == null) {
                            ErrorUtils.error(StringUtils.concat("Worker with ", newId, " doesn't exist"));
                            return result;
                        }
                        // Finished work is left untouched, and the method still returns Unit.
                        if (!workSpec.state.isFinished()) {
                            // XOR is true when exactly one side is periodic; for example, a stored
                            // periodic spec with a one-time new spec throws.
                            if (workSpec.isPeriodic() ^ newWorkSpec.isPeriodic()) {
                                String oldType = workSpec.isPeriodic() ? "Periodic" : "OneTime";
                                String newType = newWorkSpec.isPeriodic() ? "Periodic" : "OneTime";
                                String message = "Can't update " + oldType + " Worker to " + newType
                                        + " Worker. Update operation must preserve worker's type.";
                                throw new UnsupportedOperationException(message);
                            }
                            synchronized (processor.lock) {
                                // A running thread for the id keeps enqueued true.
                                if (processor.runningThread(newId) == null) {
                                    enqueued = false;
                                }
                            }
                            // Work that is not running is cancelled in each scheduler before the
                            // update and scheduled again after it.
                            if (!enqueued) {
                                Iterator iterator = schedulers.iterator();
                                while (iterator.hasNext()) {
                                    ((Scheduler) iterator.next()).cancel(newId);
                                }
                            }
                            // The transaction receives the old and new specs, tags, schedulers and
                            // the enqueued flag.
                            workDatabase.runInTransaction(new UpdateWorkRunnable(
                                    workDatabase, newId, workSpec, newWorkSpec, schedulers, tags, enqueued, operation
                            ));
                            if (!enqueued) {
                                Schedulers.schedule(configuration, workDatabase, schedulers);
                            }
                        }
                    }
                }
                result = done;
                return result;
            }
        }
    }
}
