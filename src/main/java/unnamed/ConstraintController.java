package unnamed;

public final class ConstraintController {
    public StateTracker context;
}
