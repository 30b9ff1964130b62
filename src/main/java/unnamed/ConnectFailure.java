/*
 * A connect result carrying the failure's throwable and an int code.
 */
package unnamed;

public final class ConnectFailure implements ConnectResult {
   public final Throwable error;
   public final int code;

   public ConnectFailure(Throwable error, int code) {
      this.error = error;
      this.code = code;
   }
}
