/*
 * Returns a fixed-size list view of an array, through ArrayUtils.
 */
package unnamed;

import java.util.List;

public final class CollectionUtils {
    public static <T> List<T> listOf(T[] items) {
        return ArrayUtils.asList(items);
    }
}
