/*
 * An empty interface used only as a type.
 */
package unnamed;

public interface TaskSource {
}
