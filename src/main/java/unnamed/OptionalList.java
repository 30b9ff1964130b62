/*
 * Pairs an empty flag with a value held as Object. The constructors set that value to a String, an
 * ArrayList or, in the no-argument form, a one-element list holding null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class OptionalList {
   public final boolean empty;
   public final Object values;

   public OptionalList(boolean empty, String value) {
      this.empty = empty;
      this.values = value;
   }

   public OptionalList(String value, boolean empty) {
      this.values = value;
      this.empty = empty;
   }

   public OptionalList(ArrayList list) {
      this.empty = false;
      this.values = list;
   }

   public OptionalList() {
      this.empty = true;
      this.values = Collections.singletonList(null);
   }
}
