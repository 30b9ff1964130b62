package unnamed;

/** The context of a continuation: its elements by key. */
public interface LoopHelper {
   ContextElement get(InterceptorKey key);
}
