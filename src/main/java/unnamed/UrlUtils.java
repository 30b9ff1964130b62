/*
 * Decides which addresses count as the app's own. isAllowed checks scheme and host, isAppUrl adds
 * a null guard, and isHomeUrl also requires an empty or single-slash path.
 */
package unnamed;

import android.net.Uri;

/** Address rules: the app's pages are https on BASE_URI's host, nothing else. */
public final class UrlUtils {
    public static final Uri BASE_URI = Uri.parse("https://app.example");
    public static final String USER_AGENT_SUFFIX = " Hamkar-Android/1.0.0";

    /** True for https on the app's host; "//evil.example/x", http and other hosts are refused. */
    public static boolean isAllowed(String url) {
        var uri = Uri.parse(url);
        // The scheme must read https exactly as written, while the host matches in any case; an
        // address with no host never matches.
        return "https".equals(uri.getScheme()) && BASE_URI.getHost().equalsIgnoreCase(uri.getHost());
    }

    /** isAllowed for an address that may be null. */
    public static boolean isAppUrl(String url) {
        return url != null && isAllowed(url);
    }

    /** The app's root page ("https://app.example" or ".../"). */
    public static boolean isHomeUrl(String url) {
        if (!isAppUrl(url)) return false;
        var path = Uri.parse(url).getPath();
        return path == null || path.isEmpty() || path.equals("/");
    }
}
