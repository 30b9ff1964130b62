/*
 * A menu popup window whose list view reports item hover enter and exit events through this window
 * to an optional PopupOwner. createPopup builds the list view and registers this window as its
 * hover listener. Each hover callback then passes straight through to hoverListener, doing nothing
 * while it is null. The static block looks up PopupWindow's setTouchModal by reflection once per
 * class load.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class HoverMenuPopupWindow extends MenuPopupBase implements ItemHoverListener {
    public static final Method setTouchModalMethod;
    /**
     * May stay null; hover events arriving while it is null are dropped.
     */
    public PopupOwner hoverListener;

    static {
        Method method = null;
        try {
            // On SDKs newer than P the lookup is skipped, and a failed lookup only logs, so in
            // both cases setTouchModalMethod ends up null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException e) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        setTouchModalMethod = method;
    }

    public HoverMenuPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final ListPopup createPopup(Context context, boolean hijackFocus) {
        MenuPopupListView menuPopupListView = new MenuPopupListView(context, hijackFocus);
        menuPopupListView.setHoverListener(this);
        return menuPopupListView;
    }

    @Override
    public final void onItemHoverEnter(MenuModel menuModel, MenuItem menuItem) {
        PopupOwner popupOwner = this.hoverListener;
        if (popupOwner != null) {
            popupOwner.onItemHoverEnter(menuModel, menuItem);
        }
    }

    @Override
    public final void onItemHoverExit(MenuModel menuModel, MenuItemWrapper menuItemWrapper) {
        PopupOwner popupOwner = this.hoverListener;
        if (popupOwner != null) {
            popupOwner.onItemHoverExit(menuModel, menuItemWrapper);
        }
    }
}
