/*
 * A value receiver whose emit forwards to collect unless an implementer overrides it.
 */
package unnamed

/** Receives values one by one; emit is another name for collect. */
interface Collector<T> {
    suspend fun collect(value: T)

    suspend fun emit(value: T) = collect(value)
}
