/*
 * A single onBack method that a back adapter can forward to.
 */
package unnamed;

/** Target of BackCallbackAdapter kind 1. */
public interface BackPressHandler {
    void onBack();
}
