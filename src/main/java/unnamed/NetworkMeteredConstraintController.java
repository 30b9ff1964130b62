/*
 * Matches work whose constraints ask for a metered network, comparing networkKind by identity with
 * METERED, so no other kind matches. makeTag runs once when the class loads.
 */
package unnamed;

public final class NetworkMeteredConstraintController extends BaseConstraintController {
    static {
        WorkLogger.makeTag("NetworkMeteredCtrlr");
    }

    public NetworkMeteredConstraintController(ConstraintContext constraintContext) {
        super(constraintContext);
    }

    @Override
    public final boolean matchesConstraint(WorkDescriptor workDescriptor) {
        return workDescriptor.constraints.networkKind == NetworkKind.METERED;
    }
}
