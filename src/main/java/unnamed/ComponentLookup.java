/*
 * Resolves a type key to an object, which callers cast to the type they need.
 */
package unnamed;

public interface ComponentLookup {
   Object get(TypeKey key);
}
