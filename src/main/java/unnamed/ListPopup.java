/*
 * A marker type with no methods. MenuPopupListView implements it, and MenuPopupBase.createPopup
 * returns it.
 */
package unnamed;

public interface ListPopup {
}
