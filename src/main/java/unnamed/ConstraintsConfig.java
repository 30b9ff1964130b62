/*
 * Its instances carry no state, whatever request is passed in.
 */
package unnamed;

/** The network request part of constraints; the app gives none (null), so nothing is kept. */
public final class ConstraintsConfig {
    public ConstraintsConfig(Object networkRequest) {
    }
}
