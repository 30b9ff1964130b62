/*
 * Holds one mutable View reference that starts null.
 */
package unnamed;

import android.view.View;

public class ViewWrapper {
   public View view;
}
