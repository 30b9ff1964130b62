package unnamed;

public final class DispatchSupport {
   public static final Object UNDEFINED = new Object();
   public static final Object REUSABLE_CLAIMED = new Object();

   public static boolean isDispatchNeeded(Dispatcher dispatcher, LoopHelper context) {
      return true;
   }

   public static void dispatch(Dispatcher dispatcher, LoopHelper context, DispatchedTask task) {
      dispatcher.dispatch(context, task);
   }

   /** No thread context elements: their count. */
   public static Object threadContextElements(LoopHelper context) {
      return 0;
   }

   public static Object updateThreadContext(LoopHelper context, Object countOrElement) {
      return null;
   }

   public static void restoreThreadContext(LoopHelper context, Object oldState) {
   }
}
