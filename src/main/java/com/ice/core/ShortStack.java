/*
 * Growable LIFO stack of primitive shorts that avoids boxing; when a push finds the array full,
 * the array doubles.
 */
package com.ice.core;

public class ShortStack {
    private short[] items;
    private int size = 0;

    public ShortStack(int size) {
        items = new short[size];
    }

    public void clear() {
        size = 0;
    }

    public void push(short v) {
        int len = items.length;
        // Doubling copies all len existing values; for example, a ninth push into capacity 8
        // yields capacity 16.
        if (size >= len) {
            final short[] newItems = new short[len * 2];
            Log2.logError("SimpleShortFixedSizeList is too small, increasing size to " + len * 2);
            for (int i = 0; i < len; i++) {
                newItems[i] = items[i];
            }
            items = newItems;
        }

        items[size] = v;
        size = size + 1;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public short pop() {
        // Callers must check isEmpty first; on an empty stack the read at index -1 throws
        // ArrayIndexOutOfBoundsException.
        size = size - 1;
        return items[size];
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
