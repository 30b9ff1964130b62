/*
 * Holds fields only, with no methods or checks; callers set and read them directly. Until
 * assigned, each reference is null, each number is 0 and each boolean is false.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

/** Plain state holder for a panel and its menu. */
public final class PanelState {
    public int featureId;
    public int gravity;
    public byte stateFlags;
    public int animationStyle;
    public PanelDecorView decorView;
    public View shownView;
    public View createdView;
    public MenuModel menu;
    public PanelMenuPresenter menuPresenter;
    public PanelContext menuContext;
    public boolean prepared;
    public boolean handled;
    public boolean open;
    public boolean expanded;
    public boolean refreshMenu;
    public Bundle savedState;
}
