/*
 * Forwards menu item expand and collapse events to a wrapped listener, passing each item through
 * the mapper first so the delegate receives the mapped item, and returns the delegate's boolean
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class DelegatingActionExpandListener implements MenuItem.OnActionExpandListener {
    public final MenuItemWrapper itemMapper;
    public final MenuItem.OnActionExpandListener delegate;

    public DelegatingActionExpandListener(MenuItemWrapper itemMapper, MenuItem.OnActionExpandListener delegate) {
        this.itemMapper = itemMapper;
        this.delegate = delegate;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        return delegate.onMenuItemActionCollapse(itemMapper.map(item));
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return delegate.onMenuItemActionExpand(itemMapper.map(item));
    }
}
