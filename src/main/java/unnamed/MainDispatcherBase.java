/*
 * An abstract DelaySource whose mutable immediate field holds another dispatcher of the same type.
 */
package unnamed;

public abstract class MainDispatcherBase implements DelaySource {
   public MainDispatcherBase immediate;
}
