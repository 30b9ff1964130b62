/*
 * Lists the events that HostActivity.Lifecycle.handleEvent receives; ON_STOP is the only one.
 */
package unnamed;

public enum LifecycleEvent {
   ON_STOP
}
