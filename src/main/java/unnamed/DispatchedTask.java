/*
 * A runnable that resumes a dispatched continuation with its stored state when a dispatcher runs
 * it.
 */
package unnamed;

public abstract class DispatchedTask implements Runnable {
   public int resumeMode;

   public DispatchedTask(int resumeMode) {
      this.resumeMode = resumeMode;
   }

   /**
    * Subclasses must return a DispatchedContinuation, or run throws ClassCastException.
    */
   public abstract Continuation getContinuation();

   public abstract Object takeState();

   public void handleFatalException(Throwable failure) {
      throw new IllegalStateException("Fatal exception in coroutines machinery", failure);
   }

   /** Resumes the wrapped continuation with the stored state. */
   @Override
   public void run() {
      ((DispatchedContinuation) getContinuation()).continuation.resumeWith(takeState());
   }
}
