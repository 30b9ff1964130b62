package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {
   @Override
   public final void run() {
      // Thread priority applies to the calling thread, so it is set here on this thread; 10 is
      // THREAD_PRIORITY_BACKGROUND.
      Process.setThreadPriority(10);
      super.run();
   }

   public PriorityThread(Runnable runnable, String name) {
      super(runnable, name);
   }
}
