/*
 * A member-less interface; implementing it adds no methods.
 */
package unnamed;

public interface DelaySource {
}
