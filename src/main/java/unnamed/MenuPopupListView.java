/*
 * A plain ListView that serves as a ListPopup and keeps a hover listener. The listener can be set
 * directly or through setHoverListener, which replaces any earlier one.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

public final class MenuPopupListView extends ListView implements ListPopup {
   public ItemHoverListener hoverListener;

   public MenuPopupListView(Context context, boolean hijackFocus) {
      super(context);
   }

   public void setHoverListener(ItemHoverListener listener) {
      this.hoverListener = listener;
   }
}
