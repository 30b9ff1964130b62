/*
 * Holds a mutable state tracker reference, which is null until it is assigned.
 */
package unnamed;

public final class ConstraintController {
    public StateTracker tracker;
}
