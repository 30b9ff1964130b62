/*
 * Supplies the current time in milliseconds through an interface.
 */
package unnamed;

public interface WallClock {
   long currentTimeMillis();
}
