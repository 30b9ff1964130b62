/*
 * Small helpers: equality through Cancellation, a one-element list, an identity debug string, and
 * conversion of a push data map into a PushNotification.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RecoveryUtils {
    public static boolean areEqual(Object first, Object second) {
        return Cancellation.areEqual(first, second);
    }

    public static List listOf(Object item) {
        // The list is immutable and holds exactly the given item, null included.
        return Collections.singletonList(item);
    }

    public static String toDebugString(Object value) {
        // Builds the class name, then @, then the identity hash in hex; a null value throws
        // NullPointerException.
        return value.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(value));
    }

    /** The notification a push payload describes, or null when it has no positive numeric id. */
    public static PushNotification fromMap(Map<String, String> data) {
        long serverId = toLong(data.get("id"));
        // A missing, non-numeric, zero or negative id, such as "abc" or "-3", returns null.
        if (serverId <= 0) return null;
        // Lines are split on newlines: "a\nb" gives two lines, and because split drops trailing
        // empty parts, "a\n" gives one.
        String lines = data.get("lines");
        // Any channel other than exactly "team", null included, goes to the personal channel.
        return new PushNotification(serverId,
                "team".equals(data.get("channel")) ? "hamkar_team" : "hamkar_personal",
                data.get("title"), data.get("body"), data.get("link"),
                toLong(data.get("team")), toLong(data.get("task")),
                lines == null ? null : ArrayUtils.asList(lines.split("\n")), data.get("summary"));
    }

    private static long toLong(String value) {
        try {
            // Whitespace around the number is trimmed, so " 42 " gives 42; null and unparsable
            // text give 0.
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
