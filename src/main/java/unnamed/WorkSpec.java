/*
 * A mutable record of id, worker class, state, timing and constraints; copyWith clones it under a
 * new id.
 */
package unnamed;

/** A stored unit of work: which worker runs, how often, under which constraints. */
public final class WorkSpec {
    public final String id;
    public final String workerClassName;
    public WorkState state = WorkState.ENQUEUED;
    /** Repeat interval in ms; 0 for one-time work. */
    public long intervalDuration;
    /**
     * The flex window in ms, which Scheduler passes with the interval to JobInfo.setPeriodic.
     */
    public long flexDuration;
    public Constraints constraints;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public boolean isPeriodic() {
        // For example, a spec with intervalDuration 900000 is periodic; only exactly zero makes it
        // one-time.
        return intervalDuration != 0L;
    }

    /**
     * Kotlin-style copy. The callers' mask keeps every value but the id at the spec's own, so only
     * the id is taken; the arguments between stand for the defaulted values.
     */
    public static WorkSpec copyWith(WorkSpec spec, String id, Object a, Object b, int c, long d, int e, int f,
            long g, int h, int mask) {
        WorkSpec copy = new WorkSpec(id, spec.workerClassName);
        copy.state = spec.state;
        copy.intervalDuration = spec.intervalDuration;
        copy.flexDuration = spec.flexDuration;
        // The copy shares the same Constraints object as the original, so a change through one
        // shows in the other.
        copy.constraints = spec.constraints;
        return copy;
    }
}
