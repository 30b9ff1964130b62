package unnamed

suspend fun retryFailureHandler(
    withData: ConnectionController,
): Pair<ConnectResult, Boolean> =
    try {
        // Any failure becomes a ConnectFailure with the last error code, and the flag is always
        // true.
        withData.reconnect(true)
    } catch (e: Throwable) {
        ConnectFailure(
            e,
            withData.status().lastErrorCode(),
        )
    } to true
