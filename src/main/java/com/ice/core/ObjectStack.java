/*
 * Growable array stack of references whose backing array has the runtime component type given at
 * construction. Elements are pushed and popped at the end. Membership tests and removal compare by
 * identity, not equals. When a push finds the array full, the array doubles in length.
 */
package com.ice.core;

import java.lang.reflect.Array;

public class ObjectStack<T> {
    private T[] items;

    private int size = 0;
    private int offset = 0;
    private final Class<?> componentType;

    public ObjectStack(Class<?> componentType, int initialCapacity) {
        this.componentType = componentType;
        items = newArray(initialCapacity);
    }

    public void clear() {
        offset = 0;
        size = 0;
    }

    public void push(T element) {
        int capacity = items.length;
        // A full array is replaced by one twice as long that holds the existing elements; for
        // example, a fifth push into capacity 4 yields capacity 8.
        if (size >= capacity) {
            final T[] newItems = newArray(capacity * 2);
            Log2.logMessage("List of type " + componentType.getSimpleName() + " is too small, increasing size to " + capacity * 2);
            System.arraycopy(items, 0, newItems, 0, size);
            items = newItems;
        }

        items[size] = element;
        size = size + 1;
    }

    @SuppressWarnings("unchecked")
    public T[] newArray(int capacity) {
        // Reflection creates an array of the real component type, so the unchecked cast to T[]
        // holds at run time.
        return (T[]) Array.newInstance(componentType, capacity);
    }

    /**
     * There is no check against size, so callers must pass an index below getSize(); slots past it
     * may still hold popped references.
     */
    public T get(int index) {
        return items[index];
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean contains(Object element) {
        boolean result = false;
        for (int i = 0; i < size; i++) {
            if (items[i] == element) {
                result = true;
                break;
            }
        }
        return result;
    }

    public T pop() {
        // An empty stack yields null instead of throwing, and a popped slot keeps its reference.
        if (size <= 0) {
            return null;
        }

        size = size - 1;
        return items[size];
    }

    public void removeAt(int index) {
        // Later elements shift one place left and the freed last slot is cleared; index must lie
        // in 0 to size - 1.
        final int numMoved = size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(items, index+1, items, index, numMoved);
        }
        items[--size] = null;
    }

    public void remove(T element) {
        // Only the first identical occurrence is removed.
        for (int i = 0; i < size; i++) {
            if (items[i] == element) {
                removeAt(i);
                break;
            }
        }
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
