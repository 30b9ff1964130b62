/*
 * Subclasses apply their style to the held builder and give its name; hasSummary and summaryText
 * are public mutable fields.
 */
package unnamed;

/** A notification style applied to a builder, with an optional summary line. */
public abstract class NotificationStyleBase {
    public boolean hasSummary;
    public CharSequence summaryText;

    public abstract void apply(NotificationBuilderHolder holder);

    public abstract String styleName();
}
