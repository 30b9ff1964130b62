package unnamed;

/** The request PeriodicWorkBuilder builds; one thing with PeriodicRequest. */
public final class PeriodicWorkRequest extends PeriodicRequest {
}
