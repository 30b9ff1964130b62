/*
 * Immutable record of a ListItem with its start and end positions.
 */
package unnamed;

public final class IndexedItem {
   public final int start;
   public final int end;
   public final ListItem item;

   public IndexedItem(int start, int end, ListItem item) {
      this.start = start;
      this.end = end;
      this.item = item;
   }
}
