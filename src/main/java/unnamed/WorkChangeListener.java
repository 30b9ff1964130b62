/*
 * Single-method callback notified with a work spec and a context element.
 */
package unnamed;

public interface WorkChangeListener {
    void notifyWorkChanged(WorkSpec workSpec, ContextElement element);
}
