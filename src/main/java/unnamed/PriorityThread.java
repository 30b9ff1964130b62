package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {
   @Override
   public final void run() {
      // Thread priority applies to the calling thread, so it is set here on this thread.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      super.run();
   }

   public PriorityThread(Runnable runnable, String name) {
      super(runnable, name);
   }
}
