/*
 * Runs one of two steps chosen by kind, as a coroutine whose state field marks where a suspended
 * call resumes. Kind 0 loads through source.load with the retry flag, turns any thrown error into
 * a LoadError carrying a number, and returns the result paired with the flag in a ResultPair. Kind
 * 1 runs a RunnerBlock through the source's BlockRunner and returns a Final holding the value, its
 * hash code and a number. The number is retries when the flag is clear; otherwise it comes from
 * source.backoff().nextDelay(), or from the payload when resumed at step 2.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Coroutine taking a retry flag; [kind] picks one of two bodies. When the flag is set,
 * the source's backoff supplies the value reported along with the result.
 */
internal class RetryOnFailure(
    private val source: RetrySource,
    private val retries: Int,
    completion: Continuation<Any?>?,
    private val kind: Byte,
) : ContinuationBase(2, completion), SuspendFunction2<Boolean, Continuation<Any?>?, Any?> {
    /** Resume point of the coroutine. */
    @JvmField var state: Byte = 0
    /**
     * Set by create from the flag passed to invoke and read into a local on each step.
     */
    @JvmField var retry: Boolean = false
    /** Value kept while the backoff call is pending. */
    @JvmField var saved: Any? = null

    public override fun invoke(retry: Boolean, handler: Continuation<Any?>?) =
        create(handler, retry).invokeSuspend(Unit)

    public override fun invokeSuspend(payload: Any?): Any? {
        val step = this.state.toInt()
        // Used when the flag is clear: retries = 3 with a failing load gives LoadError(error, 3),
        // and kind 1 gives Final(value, hash, 3).
        var next = this.retries
        when (this.kind.toInt()) {
            0 -> {
                val flag: Boolean
                val value: LoadResult
                // Resumed after the backoff: saved holds the earlier error and the payload is the
                // number, so a payload of 2000 gives LoadError(saved error, 2000).
                if (step == 2) {
                    flag = this.retry
                    val error = this.saved as Throwable
                    ResultUtils.throwOnFailure(payload)
                    next = (payload as Number).toInt()
                    value = LoadError(error, next)
                } else {
                    if (step == 0) {
                        ResultUtils.throwOnFailure(payload)
                    } else if (step != 1) {
                        ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    flag = this.retry
                    value =
                        try {
                            if (step == 0) {
                                this.state = 1
                                // State 1 is set first, so a suspended load resumes with its
                                // result as payload and is cast in the else branch.
                                val loaded = source.load(flag, this)
                                if (loaded === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                loaded as LoadResult
                            } else {
                                ResultUtils.throwOnFailure(payload)
                                payload as LoadResult
                            }
                        } catch (error: Throwable) {
                            // The catch covers the load call, the cast and a failed resumed
                            // payload; with the flag set, the error is kept in saved and state
                            // becomes 2 before the backoff number is read.
                            if (flag) {
                                this.saved = error
                                this.state = 2
                                next = source.backoff().nextDelay()
                            }
                            LoadError(error, next)
                        }
                }

                return ResultPair(value, flag)
            }

            else -> {
                val value: Any?
                if (step == 2) {
                    val kept = this.saved
                    ResultUtils.throwOnFailure(payload)
                    next = (payload as Number).toInt()
                    value = kept
                } else {
                    val flag: Boolean
                    if (step == 1) {
                        flag = this.retry
                        ResultUtils.throwOnFailure(payload)
                        value = payload
                    } else if (step == 0) {
                        ResultUtils.throwOnFailure(payload)
                        flag = this.retry
                        this.state = 1
                        // This branch has no catch, so a failing execute, a failed payload or a
                        // runner value of another type throws to the caller.
                        value = (source.runner.value as BlockRunner).execute(RunnerBlock(3, null), this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // With the flag set, the value is kept in saved and state becomes 2 before the
                    // backoff number replaces retries.
                    if (flag) {
                        this.saved = value
                        this.state = 2
                        next = source.backoff().nextDelay()
                    }
                }
                // A null value gets hash code 0.
                return Final(value, value?.hashCode() ?: 0, next)
            }
        }
    }

    /**
     * Kind 0 stays 0 and any other kind becomes 1; a value that is not a Boolean makes the cast
     * below throw.
     */
    public override fun create(handler: Continuation<Any?>?, value: Any?): RetryOnFailure {
        val copy =
            when (this.kind.toInt()) {
                0 -> RetryOnFailure(source, retries, handler, 0)
                else -> RetryOnFailure(source, retries, handler, 1)
            }
        copy.retry = value as Boolean
        return copy
    }
}
