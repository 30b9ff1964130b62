package unnamed;

/**
 * An empty class; it declares no fields or methods.
 */
public class PanelMenuPresenter {
}
