/*
 * Holds a value with its hash and a nextDelay, all fixed once in the constructor.
 */
package unnamed;

public final class Final {
   public final Object value;
   public final int hash;
   public final int nextDelay;

   public Final(Object value, int hash, int nextDelay) {
      this.value = value;
      this.hash = hash;
      this.nextDelay = nextDelay;
   }
}
