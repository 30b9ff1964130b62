/*
 * Exposes a task's success flag, its result value and the exception it failed with.
 */
package unnamed;

public interface TaskResult {
   boolean isSuccessful();

   Object getResult();

   Exception getException();
}
