package unnamed;

/** Target of BackCallbackAdapter kinds other than 0 and 1. */
public interface BackRunnable extends Runnable {
}
