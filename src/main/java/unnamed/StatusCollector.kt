/*
 * emit returns at once; @JvmField exposes controller and kind to Java as plain fields.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Receives a controller's status changes; it keeps none of them. */
class StatusCollector(@JvmField val controller: ConnectionController, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
