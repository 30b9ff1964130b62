/*
 * Clamps a long into an inclusive range: 500000 in 0 to 300000 gives 300000, and equal bounds
 * return that bound.
 */
package unnamed;

public final class RangeUtils {
    public static long coerceIn(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return Math.max(minimum, Math.min(maximum, value));
    }
}
