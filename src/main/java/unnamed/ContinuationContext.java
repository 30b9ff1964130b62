/*
 * Maps an interceptor key to its context element.
 */
package unnamed;

/** The context of a continuation: its elements by key. */
public interface ContinuationContext {
   ContextElement get(InterceptorKey key);
}
