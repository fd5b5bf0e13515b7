// Stand-in for a collection library's index-based iterator: walks positions 0 to size - 1.
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * remove() throws UnsupportedOperationException; the library's iterator supports removal.
 */
public abstract class IndexedIterator<T> implements Iterator<T> {
    private final int size;
    private int index;

    protected IndexedIterator(int size) {
        this.size = size;
    }

    protected abstract T elementAt(int index);

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(index++);
    }
}
