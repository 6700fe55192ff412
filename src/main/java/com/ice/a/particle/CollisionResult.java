/*
 * Floor and wall hit flags from a collision test; Particle reuses one shared instance, while other
 * callers create fresh ones.
 */
package com.ice.a.particle;

public class CollisionResult {
    public boolean hitFloor;
    public boolean hitWall;

    public CollisionResult(boolean hitFloor, boolean hitWall) {
        this.hitFloor = hitFloor;
        this.hitWall = hitWall;
    }

    /**
     * Returns this so that a reset can be chained.
     */
    public CollisionResult set(boolean hitFloor, boolean hitWall) {
        this.hitFloor = hitFloor;
        this.hitWall = hitWall;
        return this;
    }

    public void setHitWall(boolean hit) {
        this.hitWall = hit;
    }

    public void setHitFloor(boolean hit) {
        this.hitFloor = hit;
    }
}
