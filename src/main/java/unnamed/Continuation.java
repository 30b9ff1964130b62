/*
 * A context getter plus resumeWith, which takes its result as an Object.
 */
package unnamed;

/** The continuation of the old coroutine internals (not Kotlin's). */
public interface Continuation {
   ContinuationContext getContext();

   void resumeWith(Object result);
}
