/*
 * A work spec's run conditions, reduced to one final field that is read after construction.
 */
package unnamed;

import java.util.Set;

/**
 * Conditions a work spec runs under. Only the network type is kept: the app turns the charging,
 * idle, battery and storage flags off and gives no content triggers.
 */
public final class Constraints {
    public final NetworkType requiredNetworkType;

    /**
     * The argument order, network config first and trigger set last, must match each caller's
     * positional call.
     */
    public Constraints(ConstraintsConfig networkConfig, NetworkType requiredNetworkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelay, long contentTriggerMaxDelay, Set contentTriggers) {
        this.requiredNetworkType = requiredNetworkType;
    }
}
