/*
 * Wraps a continuation with a Dispatcher and, on each resume, either hands itself to the
 * dispatcher or resumes inline on the current thread's unconfined loop. A pending result waits in
 * state until takeState hands it out. The volatile reusable slot is read through Unsafe at
 * STATE_OFFSET, which AbstractContinuation.release polls. Thread-context elements are computed
 * once here and installed around each inline resume.
 */
package unnamed;

public final class DispatchedContinuation extends DispatchedTask implements StackFrame, Continuation {
   public static final long STATE_OFFSET;
   private volatile Object _reusableCancellableContinuation$volatile;
   public final Dispatcher dispatcher;
   public final AbstractContinuation continuation;
   public Object state;
   public final Object countOrElement;

   static {
      try {
         // The offset is resolved once at class load. A reflection failure is rethrown unchecked,
         // so class initialisation fails.
         STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public DispatchedContinuation(Dispatcher dispatcher, AbstractContinuation continuation) {
      super(-1);
      this.dispatcher = dispatcher;
      this.continuation = continuation;
      this.state = DispatchSupport.UNDEFINED;
      this.countOrElement = DispatchSupport.threadContextElements(continuation.getContext());
   }

   @Override
   public final StackFrame getCallerFrame() {
      return this.continuation;
   }

   @Override
   public final Continuation getContinuation() {
      return this;
   }

   @Override
   public final ContinuationContext getContext() {
      return this.continuation.getContext();
   }

   @Override
   public final void resumeWith(Object resultPayload) {
      // A success value is stored as it is, while a failure is wrapped in FailedResult with false
      // as its second argument.
      Throwable exception = Results.exceptionOrNull(resultPayload);
      Object newState;
      if (exception == null) {
         newState = resultPayload;
      } else {
         newState = new FailedResult(exception, false);
      }

      AbstractContinuation continuation = this.continuation;
      ContinuationContext context = continuation.getContext();
      Dispatcher dispatcher = this.dispatcher;
      if (DispatchSupport.isDispatchNeeded(dispatcher, context)) {
         this.state = newState;
         this.resumeMode = 0;
         DispatchSupport.dispatch(dispatcher, continuation.getContext(), this);
         return;
      }

      // resume in place on the thread's loop, or queue if that loop is already running unconfined work
      UnconfinedLoop eventLoop = LoopHolder.current();
      // 4294967296 is 2^32. A count at or above it queues this object on the loop with the
      // converted state, and a count below it resumes inline here.
      if (eventLoop.useCount >= 4294967296L) {
         this.state = newState;
         this.resumeMode = 0;
         eventLoop.dispatchUnconfined(this);
         return;
      }

      eventLoop.incrementUseCount(true);

      try {
         ContinuationContext currentContext = continuation.getContext();
         Object oldValue = DispatchSupport.updateThreadContext(currentContext, this.countOrElement);

         try {
            // The raw payload, not the converted state, goes to the wrapped continuation. The
            // finally block restores the previous thread context even if the resume throws.
            continuation.resumeWith(resultPayload);
         } finally {
            DispatchSupport.restoreThreadContext(currentContext, oldValue);
         }

         while (eventLoop.processUnconfinedEvent()) {
         }
      } catch (Throwable failure) {
         handleFatalException(failure);
      } finally {
         eventLoop.decrementUseCount(true);
      }
   }

   @Override
   public final Object takeState() {
      Object usedResult = this.state;
      // Resetting to UNDEFINED means each stored result is handed out once. A second call with no
      // new resume returns UNDEFINED.
      this.state = DispatchSupport.UNDEFINED;
      return usedResult;
   }

   @Override
   public final String toString() {
      return "DispatchedContinuation[" + this.dispatcher + ", " + RecoveryUtils.toDebugString(this.continuation) + ']';
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
