/*
 * Views the first size elements of an array; EMPTY is a shared zero-length instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** The first size elements of an array. */
public final class ByteArrayList {
   public static final ByteArrayList EMPTY = new ByteArrayList(new Object[0], 0);
   public final Object[] elements;
   public final int size;

   public ByteArrayList(Object[] elements, int size) {
      this.elements = elements;
      this.size = size;
   }

   public boolean isEmpty() {
      return size == 0;
   }

   public List<Object> asList() {
      // The list is backed by the array, so writes to the array show through; a size past the
      // array's length throws.
      return Arrays.asList(elements).subList(0, size);
   }
}
