package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** The background dispatcher the push scopes run on. */
public final class TaskDispatcher {
    public final CoroutineDispatcher dispatcher;

    public TaskDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
