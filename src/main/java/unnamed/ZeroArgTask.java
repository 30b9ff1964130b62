/*
 * One call method with no parameters, returning an untyped object.
 */
package unnamed;

/** A task with no arguments; the result is Unit or null. */
public interface ZeroArgTask {
    Object call();
}
