/*
 * Holds an owning Session and two raw HashSets, subscribed and pending, both empty when
 * constructed.
 */
package unnamed;

import java.util.HashSet;

public final class TopicRegistry {
   public final HashSet subscribed;
   public final HashSet pending;
   public final Session owner;

   public TopicRegistry(Session session) {
      this.owner = session;
      this.subscribed = new HashSet();
      this.pending = new HashSet();
   }
}
