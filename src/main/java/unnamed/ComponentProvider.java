/*
 * Builds an object, resolving whatever it needs through the lookup it is given.
 */
package unnamed;

public interface ComponentProvider {
   Object create(ComponentLookup lookup);
}
