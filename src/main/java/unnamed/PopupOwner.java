/*
 * An abstract hover listener with an untyped content slot; subclasses implement both hover
 * callbacks.
 */
package unnamed;

/** Owns a popup's content and hears about hovered items. */
public abstract class PopupOwner implements ItemHoverListener {
   public Object content;
}
