/*
 * Holds one shared scheduler dispatcher, created when the class loads.
 */
package unnamed;

public final class DispatcherRegistry {
   public static final SchedulerDispatcher defaultDispatcher = new SchedulerDispatcher();
}
