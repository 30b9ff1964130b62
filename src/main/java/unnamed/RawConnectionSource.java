/*
 * Supplies an untyped raw connection object through a single method.
 */
package unnamed;

public interface RawConnectionSource {
   Object rawConnection();
}
