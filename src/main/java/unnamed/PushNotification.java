/*
 * Holds the fields of one push notification: a notification id derived from the server id, then
 * channel, texts, link, team, task, inbox lines and summary.
 */
package unnamed;

import java.util.List;

/** A notification built from a push payload. */
public final class PushNotification {
    /** The id the notification is posted under. */
    public final int id;
    public final long serverId;
    public final String channel;
    public final String title;
    public final String body;
    public final String link;
    public final long team;
    public final long task;
    /** Inbox lines; null shows the body as big text. */
    public final List<String> lines;
    public final String summary;

    public PushNotification(long serverId, String channel, String title, String body, String link,
                          long team, long task, List<String> lines, String summary) {
        // Long.hashCode folds the two halves of the long into an int. 5 gives 5, while 1 and
        // 4294967296 both give 1, so different server ids can share a notification id.
        this.id = Long.hashCode(serverId);
        this.serverId = serverId;
        this.channel = channel;
        this.title = title;
        this.body = body;
        this.link = link;
        this.team = team;
        this.task = task;
        this.lines = lines;
        this.summary = summary;
    }
}
