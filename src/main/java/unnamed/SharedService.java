/*
 * An empty interface that marks implementers as one shared type.
 */
package unnamed;

public interface SharedService {
}
