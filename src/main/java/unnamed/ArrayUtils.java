/*
 * Wraps an array as a fixed-size list that is backed by it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    public static <T> List<T> asList(T[] items) {
        return Arrays.asList(items);
    }
}
