/*
 * Applies either a big-text or an inbox notification style to the holder's builder, chosen by a
 * style byte, and reports the matching support-library class name. The content field must be set
 * before apply: a CharSequence for kind 0, or an ArrayList of CharSequences for any other kind.
 */
package unnamed;

import android.app.Notification;

import java.util.ArrayList;

public final class NotificationStyleAdapter extends NotificationStyleBase {
    public final byte styleKind;
    public Object content;

    public NotificationStyleAdapter(byte styleKind) {
        super();
        this.styleKind = styleKind;
    }

    @Override
    public final void apply(NotificationBuilderHolder holder) {
        switch (this.styleKind) {
            case 0: {
                Notification.BigTextStyle style = new Notification.BigTextStyle(holder.builder)
                        .setBigContentTitle(null)
                        .bigText((CharSequence) content);
                // Summary text is set only when the inherited flag says one was given.
                if (hasSummary) {
                    style.setSummaryText(summaryText);
                }
                break;
            }
            default: {
                Notification.InboxStyle style = new Notification.InboxStyle(holder.builder)
                        .setBigContentTitle(null);
                if (hasSummary) {
                    style.setSummaryText(summaryText);
                }
                // Each list entry becomes one inbox line, in list order; an empty list adds none.
                ArrayList list = (ArrayList) content;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    style.addLine((CharSequence) list.get(i));
                }
                break;
            }
        }
    }

    @Override
    public final String styleName() {
        // Kind 0 maps to the big-text name and every other value to inbox, matching the branches
        // in apply.
        return styleKind == 0
                ? "androidx.core.app.NotificationCompat$BigTextStyle"
                : "androidx.core.app.NotificationCompat$InboxStyle";
    }
}
