/*
 * Gives read-only indexed access: a size and an element lookup by int position.
 */
package unnamed;

public interface IndexedCollection {
   int size();

   Object get(int index);
}
