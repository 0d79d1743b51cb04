/*
 * Exposes an array as a read-only Set view: size is the array length, and iteration walks the
 * array from index 0 with one reused iterator, which AbstractSet methods such as contains also go
 * through.
 */
package com.taptap.sandbox.server.pm;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ArrayBackedSet<T> extends AbstractSet<T> {
    public T[] items;

    public ArrayIterator<T> cachedIterator;

    public ArrayBackedSet(T[] items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        // Each call returns the same iterator rewound to 0, so only one traversal may be in
        // progress at a time; starting another mid-loop restarts the first.
        if (cachedIterator == null) {
            cachedIterator = new ArrayIterator<>(items);
        } else {
            cachedIterator.index = 0;
        }
        return cachedIterator;
    }

    @Override
    public int size() {
        return items.length;
    }

    public static final class ArrayIterator<T> implements Iterator<T> {
        public int index;
        public final T[] items;

        public ArrayIterator(T[] items) {
            this.items = items;
        }

        @Override
        public boolean hasNext() {
            return index != items.length;
        }

        @Override
        public T next() {
            return items[index++];
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
