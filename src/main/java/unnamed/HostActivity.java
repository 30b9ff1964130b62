/*
 * Holds an activity's result registry, fragment host and lifecycle, which receives events through
 * handleEvent. markState returns false for every argument, so a loop that repeats while it is true
 * runs once.
 */
package unnamed;

/** The state an activity keeps for its results, fragments and lifecycle. */
public class HostActivity {
   public ResultRegistry resultRegistry;
   public FragmentHost fragments;
   public Lifecycle lifecycleRegistry;

   public interface Lifecycle {
      void handleEvent(LifecycleEvent event);
   }

   /** Marks the fragments' state saved; true while there was more to mark. */
   public static boolean markState(Object fragmentManager) {
      return false;
   }
}
