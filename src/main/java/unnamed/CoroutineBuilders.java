/*
 * Forwards to CloseableUtils.launch with the same mask rules; mask 3, for example, ignores the
 * context and start arguments.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineBuilders {
    public static PendingJob launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return CloseableUtils.launch(scope, context, start, block, mask);
    }
}
