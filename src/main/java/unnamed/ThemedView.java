/*
 * Final subclass with no members of its own; behaviour comes from its base.
 */
package unnamed;

public final class ThemedView extends ThemedViewBase {
}
