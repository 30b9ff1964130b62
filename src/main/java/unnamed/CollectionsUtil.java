/*
 * Copies an iterable into an unmodifiable set that keeps first-seen order and drops repeats.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionsUtil {
    public static Set toSet(Iterable items) {
        Set set = new LinkedHashSet();
        for (Object item : items) set.add(item);
        return Collections.unmodifiableSet(set);
    }
}
