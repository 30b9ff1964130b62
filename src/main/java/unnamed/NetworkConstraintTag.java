/*
 * Holds the network-constraint log tag as a single string constant.
 */
package unnamed;

public final class NetworkConstraintTag {
    public static final String TAG = "NetworkConstraint";
}
