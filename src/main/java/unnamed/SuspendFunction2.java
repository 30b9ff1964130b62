package unnamed;

import kotlin.jvm.functions.Function2;

/** A suspend function of one receiver as kotlinx sees it: invoke(receiver, continuation). */
public interface SuspendFunction2<P1, P2, R> extends Function2<P1, P2, R> {
}
