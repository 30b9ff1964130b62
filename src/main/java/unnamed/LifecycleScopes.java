/*
 * Gets an activity's lifecycle-bound coroutine scope by delegating to Cancellation.lifecycleScope.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class LifecycleScopes {
    public static CoroutineScope scopeOf(BaseActivity activity) {
        return Cancellation.lifecycleScope(activity);
    }
}
