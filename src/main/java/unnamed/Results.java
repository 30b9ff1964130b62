/*
 * Gives the cause of a FailedResult, or null for any other value, including null.
 */
package unnamed;

public final class Results {
   public static Throwable exceptionOrNull(Object result) {
      return result instanceof FailedResult ? ((FailedResult) result).cause : null;
   }
}
