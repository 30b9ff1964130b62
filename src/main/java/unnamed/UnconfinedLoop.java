/*
 * Queues tasks first in, first out, and runs one per call to processUnconfinedEvent, which returns
 * false once the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;

/** A thread's queue of unconfined tasks; the high 32 bits of useCount count unconfined uses. */
public final class UnconfinedLoop {
   public long useCount;
   public final ArrayDeque<DispatchedTask> queue = new ArrayDeque<>();

   public void dispatchUnconfined(DispatchedTask task) {
      queue.addLast(task);
   }

   public boolean processUnconfinedEvent() {
      DispatchedTask task = queue.pollFirst();
      if (task == null) return false;
      task.run();
      return true;
   }

   public void incrementUseCount(boolean unconfined) {
      // For example, one unconfined use and two plain uses give 0x100000002: high half 1, low half
      // 2.
      useCount += unconfined ? 4294967296L : 1L;
   }

   public void decrementUseCount(boolean unconfined) {
      useCount -= unconfined ? 4294967296L : 1L;
   }
}
