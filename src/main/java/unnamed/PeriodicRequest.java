/*
 * A WorkRequest subclass with no members; PeriodicWorkRequest extends it.
 */
package unnamed;

public class PeriodicRequest extends WorkRequest {
}
