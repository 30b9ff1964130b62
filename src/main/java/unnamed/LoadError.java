package unnamed;

/**
 * The failing LoadResult: keeps the thrown error and the nextDelay value it was given.
 */
public final class LoadError implements LoadResult {
   public final Throwable error;
   public final int nextDelay;

   public LoadError(Throwable error, int nextDelay) {
      this.error = error;
      this.nextDelay = nextDelay;
   }
}
