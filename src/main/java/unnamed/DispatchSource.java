/*
 * A member-less interface naming what a DispatchBase is built from.
 */
package unnamed;

public interface DispatchSource {
}
