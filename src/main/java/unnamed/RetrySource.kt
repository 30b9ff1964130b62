/*
 * Supplies a retry loop with a lazily made runner, a load that takes a retry flag and a
 * continuation, and fresh backoffs.
 */
package unnamed

/** What RetryOnFailure retries: a load, or a block on the runner, with a backoff between tries. */
interface RetrySource {
    val runner: Lazy<Any?>

    fun load(retry: Boolean, continuation: ContinuationBase): Any?

    fun backoff(): Backoff

    fun interface Backoff {
        fun nextDelay(): Int
    }
}
