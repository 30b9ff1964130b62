package unnamed;

import kotlin.jvm.functions.Function3;

/** A suspend function of two arguments as kotlinx sees it: invoke(a, b, continuation). */
public interface SuspendFunction3<P1, P2, P3, R> extends Function3<P1, P2, P3, R> {
}
