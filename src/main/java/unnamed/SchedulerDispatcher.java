/*
 * Declares no members and adds nothing beyond its type.
 */
package unnamed;

public class SchedulerDispatcher {
}
