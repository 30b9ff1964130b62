/*
 * Chooses, once at class load, the DelaySource exposed as MAIN. It uses the fallback executor
 * unless a system property parses as true and a main dispatcher has been loaded.
 */
package unnamed;

public abstract class MainDispatcher {
   public static final DelaySource MAIN;

   static {
      int processors = SystemProps.processorCount;
      String delayProperty = null;

      try {
         // A SecurityException leaves the value null. Null, or any text other than a
         // case-insensitive true, selects the fallback.
         delayProperty = System.getProperty("kotlinx.coroutines.main.delay");
      } catch (SecurityException ignored) {
      }

      DelaySource delay;
      // the main dispatcher is only used for delays when the property opts in
      if (delayProperty != null ? !Boolean.parseBoolean(delayProperty) : true) {
         delay = FallbackExecutor.INSTANCE;
      } else {
         SchedulerDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
         MainDispatcherBase main = MainLoader.dispatcher;
         delay = main;
         MainDispatcherBase immediate = main != null ? main.immediate : null;
         if (delay == null) {
            delay = FallbackExecutor.INSTANCE;
         }
      }

      MAIN = delay;
   }
}
