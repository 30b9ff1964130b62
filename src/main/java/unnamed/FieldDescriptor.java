/*
 * Names one encoded field. of builds a new instance on each call, and equality stays by reference.
 */
package unnamed;

public final class FieldDescriptor {
   public final String name;

   public FieldDescriptor(String name) {
      this.name = name;
   }

   public static FieldDescriptor of(String name) {
      return new FieldDescriptor(name);
   }
}
