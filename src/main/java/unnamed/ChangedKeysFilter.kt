package unnamed

import java.util.ArrayList

/**
 * Passes on the set of keys whose tracked entry differs from the previously seen array,
 * or all keys when no array was seen yet, and then remembers the new array.
 */
class ChangedKeysFilter(
    val state: StateRef,
    val collector: Collector<Set<String>>,
    val keys: Array<String>,
    val indices: IntArray
) : Collector<IntArray> {
    override suspend fun collect(value: IntArray) {
        val newState = value
        val previousState = state.value
        if (previousState == null) {
            collector.collect(keys.toSet())
        } else {
            val changed = ArrayList<String>()
            // Key i is compared at indices[i]. With keys [a,b], indices [0,2], previous [1,5,7]
            // and new [1,6,8], only {b} is emitted.
            for ((i, k) in keys.withIndex()) {
                if ((previousState as IntArray)[indices[i]] != newState[indices[i]]
                    )
                    changed.add(k)
            }
            // Nothing is emitted when no tracked entry changed, but the new array is still stored.
            if (changed.isNotEmpty()) collector.collect(changed.toSet())
        }
         state.value = newState
    }
}
