/*
 * Final subclass that only forwards its dispatch source to the base constructor.
 */
package unnamed;

public final class TrackedDispatch extends DispatchBase {

    public TrackedDispatch(DispatchSource source) {
        super(source);
    }
}
