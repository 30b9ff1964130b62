/*
 * CONNECTED is the only value a work spec's network can take here.
 */
package unnamed;

/** Network a work spec needs; the scheduler asks JobScheduler for any network. */
public enum NetworkType {
    CONNECTED
}
