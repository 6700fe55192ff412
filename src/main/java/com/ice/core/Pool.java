/*
 * Bounded free list of reusable objects. obtain takes the most recently freed item, or creates a
 * new one with the type's no-argument constructor. free resets an item and keeps it while room
 * remains. Both operations run under the pool's own lock.
 */
package com.ice.core;

import com.ice.game.error.GameException;

import java.lang.reflect.Array;

public class Pool<T extends Poolable2> {
    /**
     * A value of -1 means nothing is stored; otherwise it is the slot of the item the next obtain
     * returns.
     */
    public int topIndex = -1;
    private final T[] items;
    public Boolean lock = new Boolean(true);
    private final Class<? extends Poolable2> type;
    private final int maxSize;

    public Pool(Class<? extends Poolable2> type, int maxSize) {
        this.maxSize = maxSize;
        this.type = type;

        items = (T[]) Array.newInstance(type, maxSize);
    }

    public T obtain() {
        synchronized (lock) {
            Poolable2 res;

            if (topIndex == -1) {
                try {
                    res = type.newInstance();
                } catch (Exception ex) {
                    // An instantiation failure, such as a missing no-argument constructor,
                    // surfaces as a GameException.
                    throw new GameException(ex);
                }
            } else {
                res = items[topIndex];
                topIndex--;
            }

            res.onObtain();

            return (T) res;
        }
    }

    public boolean free(T obtainable) {
        synchronized (lock) {
            if (obtainable != null) {
                obtainable.reset();

                // A full pool stores nothing and returns false, although the item has already been
                // reset.
                if (topIndex < maxSize - 1) {
                    topIndex++;
                    items[topIndex] = obtainable;
                    return true;
                }
            }

            return false;
        }
    }
}
