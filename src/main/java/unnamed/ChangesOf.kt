package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The values of [values] that differ from the one before. */
fun <T> changesOf(values: Flow<T>): Flow<T> = values.distinctUntilChanged()
