/*
 * Continuation frame holding fields for its owner's suspend logic. invokeSuspend stores the
 * outcome, flags resumeState and re-enters owner.resume with this frame, returning that call's
 * result.
 */
package unnamed;

import java.io.Serializable;

public final class ContinuationImpl extends AbstractContinuation {
   public Object result;
   public Serializable completion;
   public ScopeState scope;
   public CallerRef caller;
   public ContinuationContext job;
   public CallerRef callerJob;
   public boolean resumed;
   public Object resumeValue;
   public int resumeState;
   public final SuspendRunner owner;

   public ContinuationImpl(SuspendRunner owner, AbstractContinuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      this.resumeValue = outcome;
      // This sets the sign bit, so a resumeState of 1 becomes 0x80000001, which is -2147483647.
      this.resumeState |= Integer.MIN_VALUE;
      return this.owner.resume(false, null, this);
   }
}
