/*
 * Holds a failure's Throwable together with a flag saying whether it was handled.
 */
package unnamed;

public final class FailedResult {
   public final Throwable cause;
   public final boolean handled;

   public FailedResult(Throwable cause, boolean handled) {
      this.cause = cause;
      this.handled = handled;
   }
}
