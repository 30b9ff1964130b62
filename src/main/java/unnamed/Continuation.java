package unnamed;

/** The continuation of the old coroutine internals (not Kotlin's). */
public interface Continuation {
   LoopHelper getContext();

   void resumeWith(Object result);
}
