package unnamed;

/** The tracer handed to Cancellation.launchOperation with an operation's name. */
public final class Tracer {
}
