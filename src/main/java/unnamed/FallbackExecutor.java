/*
 * Exposes one shared instance as a DelaySource; the class declares no members of its own.
 */
package unnamed;

public final class FallbackExecutor implements DelaySource {
   public static final FallbackExecutor INSTANCE = new FallbackExecutor();
}
