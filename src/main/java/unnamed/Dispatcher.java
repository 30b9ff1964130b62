/*
 * A context element that runs blocks for a given context.
 */
package unnamed;

public abstract class Dispatcher implements ContextElement {
   public abstract void dispatch(ContinuationContext context, Runnable block);
}
