/*
 * Job whose childCancelled returns false for any exception a child reports.
 */
package unnamed;

public final class SilentExceptionHandler extends BaseJob {
   public SilentExceptionHandler(ParentJob handler) {
      super(handler);
   }

   @Override
   public final boolean childCancelled(Throwable exception) {
      return false;
   }
}
