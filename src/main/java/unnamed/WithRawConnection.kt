package unnamed

/** Hands the raw connection behind [transactor] to [block]. */
suspend fun <R> withRawConnection(
    transactor: TransactionRunner,
    block: (Any?) -> R,
): R = block((transactor as RawConnectionSource).rawConnection())
