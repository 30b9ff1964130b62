/*
 * Holds a qualifier and a type. It has no equals or hashCode, so two keys match only when they are
 * the same object.
 */
package unnamed;

/** A component type with the qualifier it was registered under. */
public final class TypeKey {
   public final Class<?> qualifier;
   public final Class<?> type;

   public TypeKey(Class<?> qualifier, Class<?> type) {
      this.qualifier = qualifier;
      this.type = type;
   }
}
