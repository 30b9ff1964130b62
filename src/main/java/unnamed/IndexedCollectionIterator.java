/*
 * Walks an indexed collection by position from 0 up to a size captured once at construction, so
 * elements added later are not visited; remove is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedCollectionIterator implements Iterator {
    public final IndexedCollection source;
    public int index;
    public final int size;

    public IndexedCollectionIterator(IndexedCollection indexedCollection) {
        this.source = indexedCollection;
        this.index = 0;
        this.size = indexedCollection.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        // For an empty collection size is 0, so the first call already throws.
        if (index >= size) {
            throw(new NoSuchElementException());
        }
        return source.get(index++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
