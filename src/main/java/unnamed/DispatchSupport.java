/*
 * Answers dispatch questions with fixed values: dispatch is always needed, the thread context has
 * zero elements, and update and restore do nothing.
 */
package unnamed;

public final class DispatchSupport {
   /**
    * Distinct sentinel objects, told apart only by identity.
    */
   public static final Object UNDEFINED = new Object();
   public static final Object REUSABLE_CLAIMED = new Object();

   public static boolean isDispatchNeeded(Dispatcher dispatcher, ContinuationContext context) {
      return true;
   }

   public static void dispatch(Dispatcher dispatcher, ContinuationContext context, DispatchedTask task) {
      // Hands the task to the dispatcher as a Runnable, which then resumes its continuation.
      dispatcher.dispatch(context, task);
   }

   /** No thread context elements: their count. */
   public static Object threadContextElements(ContinuationContext context) {
      return 0;
   }

   public static Object updateThreadContext(ContinuationContext context, Object countOrElement) {
      return null;
   }

   public static void restoreThreadContext(ContinuationContext context, Object oldState) {
   }
}
