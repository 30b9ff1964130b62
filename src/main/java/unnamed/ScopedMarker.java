/*
 * Declares no members of its own and only extends SuspendFunction3.
 */
package unnamed;

public interface ScopedMarker extends SuspendFunction3 {
}
