package unnamed;

import kotlinx.coroutines.Dispatchers;

public final class DispatcherHolder {
    public static final TaskDispatcher DEFAULT = new TaskDispatcher(Dispatchers.getIO());
}
