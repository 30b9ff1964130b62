/*
 * Trie node whose children are keyed by ints in a sparse array. insert follows the entry's keys
 * from start to end, creating missing nodes, and stores the entry as handler on the last one.
 */
package unnamed;

import android.util.SparseArray;

public final class RouteTrie {
    public final SparseArray<RouteTrie> children;
    public TrieEntry handler;

    public RouteTrie(int size) {
        this.children = new SparseArray<>(size);
    }

    public final void insert(TrieEntry inputs, int start, int end) {
        // Example: start 0 and end 2 reuse or create a path for the keys at 0, 1 and 2, and the
        // entry lands on the third node.
        int key = inputs.key(start);
        RouteTrie childNode = this.children.get(key);
        if (childNode == null) {
            childNode = new RouteTrie(1);
            key = inputs.key(start);
            this.children.put(key, childNode);
        }

        if (end > start) {
            childNode.insert(inputs, start + 1, end);
        } else {
            childNode.handler = inputs;
        }
    }
}
