package unnamed

// Emits the first element that differs from the default, or the default when all of them match it.
internal suspend fun Collector<ContextElement>.invokeWith(args: Array<ContextElement>) {
    // Empty args also emit the default.
    emit(
        args.firstOrNull { argument ->
            argument != ContextKey.DEFAULT
        } ?: ContextKey.DEFAULT
    )
}
