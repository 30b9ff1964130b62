package unnamed;

/** What an enqueue under a name does when the name already has unfinished work. */
public enum ExistingWorkPolicy {
    /** The existing work stays; the new request is dropped. */
    KEEP
}
