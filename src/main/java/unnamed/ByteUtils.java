/*
 * Array-to-collection helpers; setOf keeps first-seen order and drops duplicates, so [b, a, b]
 * gives {b, a}.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ByteUtils {
    public static <T> List<T> asList(T[] items) {
        return ArrayUtils.asList(items);
    }

    public static <T> Set<T> setOf(T[] items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}
