/*
 * Continuation frame that stores the resume payload, sets the sign bit of label and re-enters
 * owner.run with itself.
 */
package unnamed;

public final class ScopedContinuation extends AbstractContinuation {
   public Object result;
   public int label;
   public final ScopedRunner owner;

   public ScopedContinuation(ScopedRunner owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object payload) {
      this.result = payload;
      this.label = this.label | Integer.MIN_VALUE;
      return this.owner.run(null, this);
   }
}
