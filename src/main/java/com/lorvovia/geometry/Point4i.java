/*
 * Poolable holder of four integers: set copies all four from another Point4i, reset zeroes them
 * for reuse, and copy builds a new one through set.
 */
package com.lorvovia.geometry;

import com.ice.core.Poolable2;

/**
 * Pooled point of four integers.
 */
public class Point4i extends Poolable2
{
    public int x;
    public int y;
    public int z;
    public int w;

    @Override
    public Poolable2 set(Poolable2 other)
    {
        // Only a Point4i can be passed; any other Poolable2 throws ClassCastException.
        Point4i point = (Point4i) other;
        x = point.x;
        y = point.y;
        z = point.z;
        w = point.w;
        return this;
    }

    @Override
    public void reset()
    {
        x = 0;
        y = 0;
        z = 0;
        w = 0;
    }

    @Override
    public Poolable2 copy()
    {
        return new Point4i().set(this);
    }
}
