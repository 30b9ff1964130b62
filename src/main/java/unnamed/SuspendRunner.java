/*
 * One resume method that takes a flag, an argument and a continuation.
 */
package unnamed;

public interface SuspendRunner {
   Object resume(boolean flag, Object argument, Continuation continuation);
}
