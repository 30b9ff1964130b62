/*
 * An empty interface that component key types can implement.
 */
package unnamed;

public interface ComponentKey {
}
