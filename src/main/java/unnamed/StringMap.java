/*
 * A HashMap of strings whose only addition is a capacity constructor.
 */
package unnamed;

import java.util.HashMap;

public final class StringMap extends HashMap<String, String> {
    public StringMap(int capacity) {
        super(capacity);
    }
}
