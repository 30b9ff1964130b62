/*
 * Routes each web-view download to MainActivity.handleUrl; only the URL goes on, while the user
 * agent, content disposition, MIME type and length are not passed.
 */
package unnamed;

import android.webkit.DownloadListener;

import vip.alavi.hamkar.MainActivity;

/** A download in the web view is fetched as a file (handleUrl with forceOpen). */
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        activity.handleUrl(url, true);
    }
}
