/*
 * A single shared instance serves as the lookup key; the class holds no other state.
 */
package unnamed;

/** The key of a context's dispatcher. */
public final class InterceptorKey {
   public static final InterceptorKey INSTANCE = new InterceptorKey();
}
