/*
 * Declares callbacks for hover entering a menu item, given as a MenuItem, and for hover leaving
 * one, given as a MenuItemWrapper.
 */
package unnamed;

import android.view.MenuItem;

public interface ItemHoverListener {
   void onItemHoverEnter(MenuModel menu, MenuItem item);

   void onItemHoverExit(MenuModel menu, MenuItemWrapper item);
}
