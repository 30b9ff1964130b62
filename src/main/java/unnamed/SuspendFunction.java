package unnamed;

/** Marks a hand-written coroutine body that is resumed, not invoked. */
public interface SuspendFunction {
}
