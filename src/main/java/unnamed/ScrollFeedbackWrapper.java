/*
 * Adapts ScrollFeedback onto the platform ScrollFeedbackProvider created for one NestedScrollView.
 * Both callbacks pass their arguments through unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper implements ScrollFeedback {
   public final ScrollFeedbackProvider provider;

   public ScrollFeedbackWrapper(NestedScrollView nestedScrollView) {
      // The provider is created once here, so the constructor can run only where the platform
      // supplies ScrollFeedbackProvider.
      this.provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
   }

   @Override
   public final void onScrollLimit(int dx, int dy, int direction, boolean isFullSwipe) {
      this.provider.onScrollLimit(dx, dy, direction, isFullSwipe);
   }

   @Override
   public final void onScrollProgress(int dx, int dy, int direction, int overScroll) {
      this.provider.onScrollProgress(dx, dy, direction, overScroll);
   }
}
