package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.min

/** Coroutine run when the check for unfinished work fails: logs the error, waits with a growing delay, then asks for a retry. */
internal class UnfinishedWorkChecker(arity: Int, body: Continuation<Any?>?) :
    ContinuationBase(arity, body), SuspendFunction {
    /** Set once the delay has been started. */
    @JvmField var invoked: Boolean = false
    /** The error that made the check fail. */
    @JvmField var lastError: Throwable? = null
    /** Number of the failed attempt. Used for backoff. */
    @JvmField var attempts: Long = 0L

    public override fun invokeSuspend(payload: Any?): Any? {
        if (this.invoked) {
            if (!this.invoked) {
                ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }

            ResultUtils.throwOnFailure(payload)
        } else {
            ResultUtils.throwOnFailure(payload)
            val exception = this.lastError
            val iteration = this.attempts
            Logger.get().error(TAG, "Cannot check for unfinished work", exception)
            // The delay grows by 30 seconds per failed attempt and is capped at MAX_DELAY_MS. For
            // example, attempts = 3 gives min(90000, MAX_DELAY_MS) ms, and attempts = 0 gives no
            // wait.
            val delayMillis = min(iteration * 30000L, MAX_DELAY_MS)
            // This is set before the delay starts, so a resume after the suspended delay takes the
            // first branch instead of logging again.
            this.invoked = true
            if (Cancellation.delay(delayMillis, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }

        // True is returned only after the delay has finished, so the caller's retry always comes
        // after the wait.
        return true
    }
}
