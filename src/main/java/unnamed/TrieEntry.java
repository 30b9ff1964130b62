/*
 * Gives the key at each index of a route; no length is exposed.
 */
package unnamed;

/** A route's sequence of keys. */
public interface TrieEntry {
   int key(int index);
}
