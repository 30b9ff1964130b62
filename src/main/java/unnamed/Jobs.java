package unnamed;

import kotlin.coroutines.CoroutineContext;

/** The context element added to the supervisor job of the push scopes: their dispatcher. */
public final class Jobs {
    public static final CoroutineContext IO = DispatcherHolder.IO.dispatcher;
}
