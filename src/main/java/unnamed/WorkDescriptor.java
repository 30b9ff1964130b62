/*
 * Holds a constraints object whose only field is a nullable network kind.
 */
package unnamed;

public final class WorkDescriptor {
    public final Requirements constraints = new Requirements();

    public static final class Requirements {
        public NetworkKind networkKind;
    }
}
