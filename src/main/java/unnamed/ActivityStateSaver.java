/*
 * Builds a Bundle in one of two ways chosen by kind. Kind 0 saves the activity's result registry.
 * Any other kind updates fragment and lifecycle state and returns an empty Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityStateSaver implements StateSaver {
   public final byte kind;
   public final HostActivity activity;

   public ActivityStateSaver(HostActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Bundle saveState() {
      byte kind = this.kind;
      HostActivity activity = this.activity;
      switch (kind) {
         case 0:
            Bundle bundle = new Bundle();
            ResultRegistry registry = activity.resultRegistry;
            LinkedHashMap<String, Integer> registered = registry.keyToRequestCode;
            // Codes and keys come from the same LinkedHashMap, whose values and keySet iterate in
            // insertion order, so index i in both lists belongs to one registration.
            bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(registered.values()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(registered.keySet()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
            bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
            return bundle;
         default:
            // The host must be a FragmentHost or the cast throws. The empty loop body repeats
            // markState until it returns false, and only then is ON_STOP sent.
            while (HostActivity.markState(((FragmentHost)activity.fragments.host).fragmentManager)) {}
            activity.lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
            return new Bundle();
      }
   }
}
