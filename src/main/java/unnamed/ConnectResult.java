/*
 * Marker type shared by the ActiveConnection and ConnectFailure results.
 */
package unnamed;

public interface ConnectResult {
}
