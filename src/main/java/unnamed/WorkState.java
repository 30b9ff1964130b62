/*
 * Two states; isFinished is true only for CANCELLED, never for ENQUEUED.
 */
package unnamed;

/** State of a stored work spec. Periodic work stays ENQUEUED between runs. */
public enum WorkState {
    ENQUEUED,
    CANCELLED;

    public boolean isFinished() {
        return this == CANCELLED;
    }
}
