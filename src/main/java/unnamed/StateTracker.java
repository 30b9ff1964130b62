/*
 * Holds a lock and an insertion-ordered, duplicate-free listener set; stopTracking does nothing
 * here.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public class StateTracker {
    public final Object lock = new Object();
    public final Set<ConstraintListener> listeners = new LinkedHashSet<>();

    public void stopTracking() {
    }
}
