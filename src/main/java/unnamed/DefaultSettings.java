/*
 * Singleton SettingsSpec whose equals accepts the same object or another DefaultSettings that
 * passes the chained areEqual calls.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultSettings implements SettingsSpec {
   public static final DefaultSettings INSTANCE = new DefaultSettings();

   @Override
   public final boolean equals(Object other) {
      return this == other
         || other instanceof DefaultSettings
            && RecoveryUtils.areEqual(null, null)
            && RecoveryUtils.areEqual(null, null)
            && RecoveryUtils.areEqual(null, null)
            && RecoveryUtils.areEqual(null, null)
            && RecoveryUtils.areEqual(null, null);
   }

   @Override
   public final int hashCode() {
      // This hashes a constant nine-element array, so every instance returns the same hash code.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
