/*
 * Read-only map entry that can be chained through previous and next links. setValue always throws,
 * and equals matches only other LinkedEntry objects with an equal key and value.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
   public LinkedEntry previous;
   public LinkedEntry next;
   public final Object key;
   public final Object value;

   public LinkedEntry(Object key, Object value) {
      this.key = key;
      this.value = value;
   }

   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else {
         if (obj instanceof LinkedEntry) {
            LinkedEntry other = (LinkedEntry)obj;
            // Key and value must be non-null, since equals and hashCode call methods on both.
            if (this.key.equals(other.key) && this.value.equals(other.value)) {
               return true;
            }
         }

         return false;
      }
   }

   public final Object getKey() {
      return this.key;
   }

   public final Object getValue() {
      return this.value;
   }

   public final int hashCode() {
      // XOR of the two hashes: a key hash of 5 and a value hash of 3 give 6.
      return this.key.hashCode() ^ this.value.hashCode();
   }

   public final Object setValue(Object value) {
      throw new UnsupportedOperationException("An entry modification is not supported");
   }

   public final String toString() {
      return this.key + "=" + this.value;
   }
}
