/*
 * Lets Java classes act as Kotlin coroutine bodies by wrapping themselves as a
 * kotlin.coroutines.Continuation and driving invokeSuspend. asContinuation is what a body passes
 * to suspend calls, so each resume comes back to resumeWith and re-enters invokeSuspend.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Base of the app's hand-written coroutine bodies. kotlinx starts one through invoke, which runs
 * create(completion, receiver).invokeSuspend(Unit); a suspended body is resumed with resumeWith,
 * which runs invokeSuspend until it no longer suspends and then completes the completion.
 */
public abstract class ContinuationBase {
    public final int arity;
    public final Continuation<Object> completion;

    public ContinuationBase(int arity, Continuation<Object> completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    /** A fresh body bound to completion, with value as its receiver or argument. */
    public Object create(Continuation completion, Object value) {
        // A body started through invoke must override this, or starting it throws.
        throw new UnsupportedOperationException("create has not been overridden");
    }

    public CoroutineContext getContext() {
        return completion.getContext();
    }

    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // A suspended call resumes this body later through asContinuation, so nothing is
            // passed on yet.
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return;
        } catch (Throwable failure) {
            // A thrown exception becomes a failure result, so the completion sees it instead of
            // the caller of resumeWith.
            outcome = ResultKt.createFailure(failure);
        }
        completion.resumeWith(outcome);
    }

    /** This body as the continuation of a suspend call that resumes it. */
    public final Continuation<Object> asContinuation() {
        ContinuationBase body = this;
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return body.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                body.resumeWith(result);
            }
        };
    }
}
