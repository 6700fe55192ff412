/*
 * Groups the shared object pools for integer vectors, points and bounds, one pool per type, held
 * by MicroGame in its pools field.
 */
package com.lorvovia.app;

import com.ice.core.Pool;
import com.lorvovia.geometry.Bounds;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.lorvovia.geometry.Point4i;
import com.ice.core.Poolable2;

public class Pools
{
    /**
     * Each pool is built from its class literal and 10. The cast through raw Class lets the
     * literal pass where Class<? extends Poolable2> is required, without a compile-time check.
     */
    public Pool<ShortVector2> point2iPool = new Pool<ShortVector2>((Class<? extends Poolable2>) (Class) ShortVector2.class, 10);
    public Pool<ShortVector3> point3iPool = new Pool<ShortVector3>((Class<? extends Poolable2>) (Class) ShortVector3.class, 10);
    public Pool<Point4i> point4iPool = new Pool<Point4i>((Class<? extends Poolable2>) (Class) Point4i.class, 10);
    public Pool<Bounds> boundsPool = new Pool<Bounds>((Class<? extends Poolable2>) (Class) Bounds.class, 10);
}
