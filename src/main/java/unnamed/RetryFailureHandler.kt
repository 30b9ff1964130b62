/*
 * Reconnects and turns any exception into a ConnectFailure carrying the last status error code;
 * the result is always paired with true.
 */
package unnamed

suspend fun retryFailureHandler(
    controller: ConnectionController,
): Pair<ConnectResult, Boolean> =
    try {
        controller.reconnect(true)
    } catch (e: Throwable) {
        ConnectFailure(
            e,
            controller.status().lastErrorCode(),
        )
    } to true
