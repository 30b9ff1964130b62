/*
 * Interface with one method that takes a PreferenceStore and returns a ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface DelayScheduler {
   ScheduledFuture schedule(PreferenceStore task);
}
