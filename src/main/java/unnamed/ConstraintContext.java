/*
 * An empty context object handed to constraint controllers.
 */
package unnamed;

public final class ConstraintContext {
}
