/*
 * Each call makes a new SilentExceptionHandler with no parent.
 */
package unnamed;

/** The supervisor job of the push scopes. */
public final class Coroutines {
    public static SilentExceptionHandler supervisorJob() {
        return new SilentExceptionHandler(null);
    }
}
