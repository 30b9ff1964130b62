package unnamed;

import kotlinx.coroutines.Dispatchers;

public final class DispatcherHolder {
    public static final TaskDispatcher IO = new TaskDispatcher(Dispatchers.getIO());
}
