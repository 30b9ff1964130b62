/*
 * map takes and returns a platform MenuItem; ItemHoverListener passes this type on hover exit.
 */
package unnamed;

import android.view.MenuItem;

/** Maps a platform menu item to the item the app sees. */
public interface MenuItemWrapper {
   MenuItem map(MenuItem item);
}
