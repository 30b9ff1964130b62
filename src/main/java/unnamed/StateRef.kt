/*
 * Its value starts null and is read and overwritten in place.
 */
package unnamed

/** A mutable slot for the last value seen. */
class StateRef {
    var value: Any? = null
}
