/*
 * Holds a parent handle that detachChild clears to null.
 */
package unnamed;

public class CancellableTask {
   public Object parentHandle;

   public void detachChild() {
      parentHandle = null;
   }
}
