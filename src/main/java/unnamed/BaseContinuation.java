/*
 * Resumes a body through invokeSuspend and hands its final result to the completion, which also
 * serves as the caller frame.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class BaseContinuation implements Continuation, StackFrame {
   public final Continuation completion;

   public BaseContinuation(Continuation completion) {
      this.completion = completion;
   }

   public abstract Object invokeSuspend(Object result);

   public void release() {
   }

   @Override
   public StackFrame getCallerFrame() {
      return completion instanceof StackFrame ? (StackFrame) completion : null;
   }

   @Override
   public void resumeWith(Object result) {
      Object outcome = invokeSuspend(result);
      // On suspension, release and completion wait for a later resume.
      if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return;
      release();
      completion.resumeWith(outcome);
   }
}
