package com.lorvovia.app;

import com.lorvovia.collections.ClassArray;
import com.lorvovia.geometry.Bounds;
import com.lorvovia.geometry.Point2i;
import com.lorvovia.geometry.Point3i;
import com.lorvovia.geometry.Point4i;
import com.lorvovia.engine.recycler.Poolable;

/**
 * Shared object pools, each created with the value 10 for its element class.
 */
public class Pools
{
    /**
     * The double cast lets the geometry class be passed where a Poolable class is expected.
     */
    public ClassArray<Point2i> point2iPool = new ClassArray<Point2i>((Class<? extends Poolable>) (Class) Point2i.class, 10);
    public ClassArray<Point3i> point3iPool = new ClassArray<Point3i>((Class<? extends Poolable>) (Class) Point3i.class, 10);
    public ClassArray<Point4i> point4iPool = new ClassArray<Point4i>((Class<? extends Poolable>) (Class) Point4i.class, 10);
    public ClassArray<Bounds> boundsPool = new ClassArray<Bounds>((Class<? extends Poolable>) (Class) Bounds.class, 10);
}
