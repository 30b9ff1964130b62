/*
 * Reads the coroutine IO dispatcher once, when the class is first loaded, and keeps it in IO.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/** The context element added to the supervisor job of the push scopes: their dispatcher. */
public final class Jobs {
    public static final CoroutineContext IO = Dispatchers.getIO();
}
