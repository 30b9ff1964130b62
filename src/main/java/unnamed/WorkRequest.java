/*
 * Tags keep insertion order and drop duplicates; workSpec starts null.
 */
package unnamed;

import java.util.LinkedHashSet;

/** A request to run work: its spec and tags. */
public class WorkRequest {
    public WorkSpec workSpec;
    public final LinkedHashSet<String> tags = new LinkedHashSet<>();
}
