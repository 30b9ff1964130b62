/*
 * An abstract class with no members, so it cannot be made directly.
 */
package unnamed;

public abstract class ThemedViewBase {
}
