/*
 * Base continuation whose context comes from an explicit argument or from its completion
 * continuation. release waits on the parent DispatchedContinuation's reusable slot, detaches any
 * CancellableTask it finds there, and then sets parent to the shared completed marker.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class AbstractContinuation extends BaseContinuation {
   public transient Continuation parent;
   public final ContinuationContext context;

   public AbstractContinuation(Continuation continuation, ContinuationContext context) {
      super(continuation);
      this.context = context;
   }

   public AbstractContinuation(Continuation completionContinuation) {
      this(completionContinuation, completionContinuation != null ? completionContinuation.getContext() : null);
   }

   @Override
   public ContinuationContext getContext() {
      ContinuationContext context = this.context;
      // Calling getClass on null throws NullPointerException, so a null context fails here. A null
      // context comes, for example, from a null completion passed to the one-argument constructor.
      context.getClass();
      return context;
   }

   @Override
   public void release() {
      Continuation continuation = this.parent;
      // This branch is skipped when parent is null or is this object. Otherwise parent must be a
      // DispatchedContinuation, and the interceptor element must exist and be a Dispatcher, or a
      // cast or getClass throws.
      if (continuation != null && continuation != this) {
         ContextElement element = getContext().get(InterceptorKey.INSTANCE);
         element.getClass();
         Dispatcher dispatcher = (Dispatcher)element;
         DispatchedContinuation dispatched = (DispatchedContinuation)continuation;
         Unsafe unsafe;
         long offset;
         // spin until the reusable continuation is no longer claimed
         do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = DispatchedContinuation.STATE_OFFSET;
         } while (unsafe.getObjectVolatile(dispatched, offset) == DispatchSupport.REUSABLE_CLAIMED);
         // The slot is read again after the spin, and only this second read is checked for a
         // CancellableTask.
         Object reusable = unsafe.getObjectVolatile(dispatched, offset);
         CancellableTask cancellable;
         if (reusable instanceof CancellableTask) {
            cancellable = (CancellableTask)reusable;
         } else {
            cancellable = null;
         }
         if (cancellable != null) {
            cancellable.detachChild();
         }
      }

      this.parent = CompletedContinuation.INSTANCE;
   }
}
