/*
 * Stack of pooled objects that stores values by copying them into slot objects it owns. Each slot
 * object comes from the pool the first time its index is used. clear resets only the counters, so
 * slot objects are reused and refilling the stack allocates nothing new. Reads start at offset,
 * which pop advances.
 */
package com.ice.core;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class PoolableStack<T extends Poolable2> {
    private T[] items;
    private final Pool<T> pool;
    private final Class<? extends Poolable2> componentType;

    public int size = 0;
    private int offset = 0;

    public PoolableStack(Class<? extends Poolable2> componentType, int initialCapacity, Pool<T> pool) {
        this.pool = pool;
        this.componentType = componentType;
        items = newArray(initialCapacity);
    }

    public void clear() {
        offset = 0;
        size = 0;
    }

    public void set(Poolable2 element) {
        int capacity = items.length;
        // Growth carries the existing slot objects over, so they keep being reused.
        if (size >= capacity) {
            final T[] newItems = newArray(capacity * 2);
            Log2.logMessage("List of type " + componentType.getSimpleName() + " is too small, increasing size to " + capacity * 2);
            for (int i = 0; i < capacity; i++) {
                newItems[i] = items[i];
            }
            items = newItems;
        }

        // The element's state is copied in rather than the element stored, so the caller keeps
        // ownership of what it passed.
        if (items[size] != null) {
            items[size].set(element);
        } else {
            items[size] = pool.obtain();
            items[size].set(element);
        }

        size = size + 1;
    }

    @SuppressWarnings("unchecked")
    public T[] newArray(int capacity) {
        return (T[]) Array.newInstance(componentType, capacity);
    }

    public T get(int index) {
        return items[index];
    }

    public List<T> copyToList() {
        List<T> result = new ArrayList<T>();

        for (int i = 0; i < size; i++) {
            // Each entry is a fresh copy, so the list stays valid after the stack's slots are
            // overwritten.
            result.add((T) items[i].copy());
        }

        return result;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    // Takes elements from the front, advancing the read offset
    public T pop() {
        // Requires a non-empty stack.
        size = size - 1;
        return items[offset++];
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("FixedSizeList [");
        for (int i = 0; i < size; i++) {
            buffer.append(items[i]);
            if (i < size - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
