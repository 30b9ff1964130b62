/*
 * Two callbacks carrying scroll deltas and a direction: one at the scroll limit, one reporting
 * overscroll progress.
 */
package unnamed;

public interface ScrollFeedback {
   void onScrollLimit(int dx, int dy, int direction, boolean isFullSwipe);

   void onScrollProgress(int dx, int dy, int direction, int overScroll);
}
