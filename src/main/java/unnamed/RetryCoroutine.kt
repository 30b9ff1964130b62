package unnamed

/** Hands the raw connection behind [transactor] to [block]. */
suspend fun <R> retryCoroutine(
    transactor: TransactionRunner,
    block: (Any?) -> R,
): R = block((transactor as RawConnectionSource).rawConnection())
