/*
 * An empty abstract base; NetworkInfoData is its subclass that carries values.
 */
package unnamed;

public abstract class NetworkInfo {
}
