/*
 * Base class that keeps the dispatch source it was built with.
 */
package unnamed;

public abstract class DispatchBase {
   public final DispatchSource source;

   public DispatchBase(DispatchSource source) {
      this.source = source;
   }
}
