/*
 * One method that runs with an argument and a continuation and returns any object.
 */
package unnamed;

public interface ScopedRunner {
   Object run(Object argument, Continuation continuation);
}
