/*
 * A shared sentinel continuation; any context lookup or resume throws IllegalStateException, so a
 * finished coroutine that is touched again fails at once.
 */
package unnamed;

/** Stands in for a continuation that has completed; using it is an error. */
public final class CompletedContinuation implements Continuation {
   public static final CompletedContinuation INSTANCE = new CompletedContinuation();

   @Override
   public ContinuationContext getContext() {
      throw new IllegalStateException("This continuation is already complete");
   }

   @Override
   public void resumeWith(Object result) {
      throw new IllegalStateException("This continuation is already complete");
   }
}
