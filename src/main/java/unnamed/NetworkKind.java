/*
 * Lists kinds of network; METERED is the only constant.
 */
package unnamed;

public enum NetworkKind {
    METERED
}
