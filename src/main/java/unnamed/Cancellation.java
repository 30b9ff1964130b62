/*
 * Bridges Java-written coroutine bodies to Kotlin runtime calls and errors.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.UninitializedPropertyAccessException;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class Cancellation {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void throwUninitialized(String name) {
        // Always throws, so a caller that reaches this never continues; the message names the
        // property.
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void fail(String name) {
        throwUninitialized(name);
    }

    public static Object delay(long millis, ContinuationBase continuation) {
        // Returns COROUTINE_SUSPENDED while waiting; the body's resumeWith runs once millis have
        // passed.
        return DelayKt.delay(millis, continuation.asContinuation());
    }

    public static CoroutineScope lifecycleScope(BaseActivity activity) {
        return activity.getLifecycleScope();
    }

    /** Runs the task on the executor; the label names the operation. */
    public static void launchOperation(Tracer tracer, String label, Executor executor, ZeroArgTask task) {
        // Only the executor and the task take part: the task's call runs on the executor, and its
        // return value is dropped.
        executor.execute(task::call);
    }
}
