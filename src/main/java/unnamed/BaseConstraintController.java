/*
 * Base for checks that decide whether a work descriptor meets a constraint, using a shared
 * context.
 */
package unnamed;

public abstract class BaseConstraintController {
    public final ConstraintContext constraintContext;

    public BaseConstraintController(ConstraintContext constraintContext) {
        this.constraintContext = constraintContext;
    }

    public abstract boolean matchesConstraint(WorkDescriptor workDescriptor);
}
