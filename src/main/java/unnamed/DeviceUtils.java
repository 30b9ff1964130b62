/*
 * Small string helpers that each return the text unchanged when there is nothing to trim, cut or
 * find.
 */
package unnamed;

public final class DeviceUtils {
    public static String trimTrailing(String text, char c) {
        // trimTrailing("a//", '/') ends at index 1 and returns "a"; text made only of c gives an
        // empty string.
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) end--;
        return text.substring(0, end);
    }

    public static boolean isBlank(String text) {
        return text.isBlank();
    }

    public static int indexOfChar(String text, char c) {
        return text.indexOf(c);
    }

    /** Index of part in text from start, or -1; the last argument is the caller's defaults mask. */
    public static int indexOfString(String text, String part, int start, int mask) {
        // A start beyond the text length gives -1 rather than throwing.
        return text.indexOf(part, start);
    }

    public static String substringBefore(String text, char c) {
        int index = text.indexOf(c);
        return index == -1 ? text : text.substring(0, index);
    }

    public static CharSequence trimText(String text) {
        return text.strip();
    }

    public static String truncate(int length, String text) {
        // length must be zero or more; truncate(3, "abcdef"), for example, gives "abc".
        return text.length() <= length ? text : text.substring(0, length);
    }
}
