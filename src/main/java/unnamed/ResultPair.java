/*
 * Pairs a LoadResult with a flag that says whether to try again.
 */
package unnamed;

public final class ResultPair {
   public final LoadResult result;
   public final boolean retry;

   public ResultPair(LoadResult result, boolean retry) {
      this.result = result;
      this.retry = retry;
   }
}
