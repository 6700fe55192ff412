/*
 * Contract for pooled objects: set copies state, reset clears it, onObtain is a hook, and copy
 * duplicates.
 */
package com.ice.core;

public abstract class Poolable2 {
    public abstract Poolable2 set(Poolable2 obtainable);

    @Override
    public Object clone() {
        return copy();
    }

    public abstract void reset();

    public void onObtain() {

    }

    public abstract Poolable2 copy();
}
