/*
 * A ConnectResult that carries no data, unlike ConnectFailure with its error and code.
 */
package unnamed;

public class ActiveConnection implements ConnectResult {
}
