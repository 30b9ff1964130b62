/*
 * Holds the main dispatcher in a static final field whose value is null.
 */
package unnamed;

/** The main dispatcher found on the class path; none is loaded here. */
public final class MainLoader {
   public static final MainDispatcherBase dispatcher = null;
}
