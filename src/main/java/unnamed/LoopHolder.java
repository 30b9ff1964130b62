/*
 * Gives each thread its own UnconfinedLoop, created lazily on that thread's first call to current.
 */
package unnamed;

public final class LoopHolder {
   private static final ThreadLocal<UnconfinedLoop> LOOP = ThreadLocal.withInitial(UnconfinedLoop::new);

   public static UnconfinedLoop current() {
      return LOOP.get();
   }
}
