/*
 * Runs as a coroutine for a notification action broadcast. A read action clears the notification
 * and, for a positive message id, posts that id to the notifications read endpoint. A reply action
 * posts the typed text as a task comment, then marks the message read and shows a sent or failure
 * text. Before each HttpClient.request it records the resume step in state, so a suspended call
 * resumes through invokeSuspend with the call's result as payload. Paths that end the work,
 * normally or through an exception from the handling block, call finish on the pending result.
 */
package unnamed

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import vip.alavi.hamkar.R

/** Handles actions from notification action buttons (mark read, reply). Finishes the BroadcastReceiver pending result when done. */
internal class NotificationActionHandler(
    private val intent: Intent,
    private val context: Context,
    private val notificationId: Int,
    private val messageId: Long,
    private val pendingResult: BroadcastReceiver.PendingResult,
    completion: Continuation<Any?>?,
) : ContinuationBase(2, completion), SuspendFunction2<CoroutineScope, Continuation<Any?>?, Any?> {
    /** Team of the reply, kept while the reply request is suspended. */
    @JvmField var savedTeam: Long = 0L
    /** Task of the reply, kept while the reply request is suspended. */
    @JvmField var savedTask: Long = 0L
    /** Resume point of the coroutine. */
    @JvmField var state: Byte = 0

    /**
     * Builds a fresh copy bound to completion through create and starts it at step 0 with Unit as
     * payload; the scope is passed as create's value but is not stored.
     */
    public override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>?) =
        this.create(completion, scope).invokeSuspend(Unit)

    /**
     * Copies only the constructor values, so savedTeam, savedTask and state start at their
     * defaults in the copy.
     */
    public override fun create(completion: Continuation<Any?>?, value: Any?) =
        NotificationActionHandler(
            this.intent, this.context, this.notificationId, this.messageId, this.pendingResult, completion)

    public override fun invokeSuspend(payload: Any?): Any? {
        // Step 0 is the first run, 1 resumes after the reply post, 2 resumes after the mark-read
        // that follows a successful reply, and 3 resumes after the mark-read of a read action.
        val step = this.state.toInt()
        if (step == 0) {
            ResultUtils.throwOnFailure(payload)
        } else if (step != 1 && step != 2 && step != 3) {
            // Any other state means the object was resumed without being started; this returns
            // null without finishing the pending result.
            ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        try {
            run handling@{
                // On step 1 this is the reply post result checked below; on step 0 the direct
                // result of the request replaces it.
                var response: Any? = payload
                when (step) {
                    0 -> when (this.intent.action) {
                        "com.example.hamkar.READ" -> {
                            CloseableUtils.updateNotification(this.context, this.notificationId, null, false)
                            if (this.messageId > 0) {
                                // Set before the call so a suspended request resumes into the step
                                // 3 branch.
                                this.state = 3
                                val marked =
                                    HttpClient.request(
                                        4000,
                                        this,
                                        "POST",
                                        "/api/notifications/read",
                                        JSONObject().put("id", this.messageId),
                                    )
                                if (marked === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                            return@handling
                        }
                        "com.example.hamkar.REPLY" -> {
                            // Missing RemoteInput results or no "reply" text give an empty string,
                            // which the check below rejects.
                            val typed =
                                RemoteInput.getResultsFromIntent(this.intent)
                                    ?.getCharSequence("reply")
                                    ?.toString()
                                    ?.let { value -> DeviceUtils.trimText(value).toString() }
                                    ?: ""

                            val team = this.intent.getLongExtra("team", 0)
                            val task = this.intent.getLongExtra("task", 0)
                            // The extras default to 0 when absent, so a missing team or task id
                            // ends the action here, as does empty text, after clearing the
                            // notification and without any request.
                            if (typed.isEmpty() || team <= 0 || task <= 0) {
                                CloseableUtils.updateNotification(this.context, this.notificationId, null, false)
                                return@handling
                            }

                            this.savedTeam = team
                            this.savedTask = task
                            // Set before the call so a suspended post resumes at step 1 and its
                            // payload reaches the response check.
                            this.state = 1
                            response =
                                HttpClient.request(
                                    3500,
                                    this,
                                    "POST",
                                    "/api/teams/$team/tasks/$task/comments",
                                    JSONObject().put("body", DeviceUtils.truncate(5000, typed)),
                                )
                            if (response === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        else -> return@handling
                    }
                    // Only rethrows a failed result; the read action has no text to show, so it
                    // goes straight to finishing.
                    3 -> {
                        ResultUtils.throwOnFailure(payload)
                        return@handling
                    }
                    else -> ResultUtils.throwOnFailure(payload)
                }

                // Steps 0 and 1 arrive here with the reply post result; at step 2 the mark-read
                // has already resumed, so only the sent text remains.
                if (step != 2) {
                    val reply = response as HttpResponse
                    if (!reply.isSuccessful()) {
                        val failure =
                            if (reply.code == 0) {
                                this.context.getString(R.string.reply_offline)
                            } else {
                                reply.errorMessage()
                            }

                        CloseableUtils.updateNotification(
                            this.context,
                            this.notificationId,
                            this.context.getString(R.string.reply_failed, failure),
                            true,
                        )
                        return@handling
                    }

                    // The result of this mark-read call is not checked, so the sent text follows
                    // whatever it returns.
                    if (this.messageId > 0) {
                        this.state = 2
                        val marked =
                            HttpClient.request(
                                1000,
                                this,
                                "POST",
                                "/api/notifications/read",
                                JSONObject().put("id", this.messageId),
                            )
                        if (marked === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }

                CloseableUtils.updateNotification(
                    this.context, this.notificationId, this.context.getString(R.string.reply_sent), false)
            }
        } catch (error: Throwable) {
            // Finishes the pending result before rethrowing, so the broadcast is finished on
            // failures as well.
            this.pendingResult.finish()
            throw error
        }
        this.pendingResult.finish()
        return Unit
    }
}
