/*
 * makeTag returns the name unchanged and adds no prefix.
 */
package unnamed;

public final class WorkLogger {
    public static String makeTag(String name) {
        return name;
    }
}
