/*
 * Pairs a spec id with its state, as the lookup by name returns them.
 */
package unnamed;

public final class WorkSpecIdAndState {
    public final String id;
    public final WorkState state;

    public WorkSpecIdAndState(String id, WorkState state) {
        this.id = id;
        this.state = state;
    }
}
