/*
 * Holds two mutable untyped slots: the host object and its fragment manager.
 */
package unnamed;

public final class FragmentHost {
   public Object host;
   public Object fragmentManager;
}
