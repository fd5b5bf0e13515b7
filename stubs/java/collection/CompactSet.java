// Stand-in for a collection library's array-backed set: adding and iterating only.
package collection;

import java.util.Arrays;

public final class CompactSet<T> {
    private Object[] elements = new Object[4];
    private int size;

    public synchronized void add(T element) {
        for (int i = 0; i < size; i++) {
            if (elements[i].equals(element)) {
                return;
            }
        }
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, size * 2);
        }
        elements[size++] = element;
    }

    public final class ElementIterator extends IndexedIterator<T> {
        public ElementIterator() {
            super(size);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected T elementAt(int index) {
            return (T) elements[index];
        }
    }
}
