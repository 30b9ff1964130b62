/*
 * Its DEFAULT is one shared anonymous element with no state.
 */
package unnamed;

public final class ContextKey {
   /** The element that stands for "no element". */
   public static final ContextElement DEFAULT = new ContextElement() {
   };
}
