/*
 * An abstract base whose constructor ignores its context, attributes and style arguments;
 * subclasses supply the popup list through createPopup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public abstract class MenuPopupBase {
   public MenuPopupBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
   }

   public abstract ListPopup createPopup(Context context, boolean hijackFocus);
}
