/*
 * Poolable integer rectangle: set copies all four fields from another Bounds, reset zeroes them
 * for reuse, and copy builds a new Bounds through set.
 */
package com.lorvovia.geometry;

import com.ice.core.Poolable2;

/**
 * Pooled integer rectangle: a corner and a size.
 */
public class Bounds extends Poolable2
{
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public Poolable2 set(Poolable2 other)
    {
        // Only a Bounds can be passed; any other Poolable2 throws ClassCastException.
        Bounds bounds = (Bounds) other;
        x = bounds.x;
        y = bounds.y;
        width = bounds.width;
        height = bounds.height;
        return this;
    }

    @Override
    public void reset()
    {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    @Override
    public Poolable2 copy()
    {
        return new Bounds().set(this);
    }
}
