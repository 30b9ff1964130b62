/*
 * Turns a finished TaskResult into the next value.
 */
package unnamed;

public interface TaskContinuation {
   Object then(TaskResult result);
}
