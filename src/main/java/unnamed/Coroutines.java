package unnamed;

/** The supervisor job of the push scopes. */
public final class Coroutines {
    public static SilentExceptionHandler exceptionHandler() {
        return new SilentExceptionHandler(null);
    }
}
