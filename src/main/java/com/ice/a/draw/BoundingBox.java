/*
 * A mutable integer box in cube units that is filled in one call and tested for overlap with
 * another box; set returns the box itself, so calls can be chained.
 */
package com.ice.a.draw;

/**
 * Integer axis-aligned box in cube units: a corner (x, y, z) and a size along each axis. The box
 * covers [x, x + sizeX) and likewise on y and z. Fields are public for direct access.
 */
public class BoundingBox {

    public int x;
    public int y;
    public int z;
    public int sizeX;
    public int sizeY;
    public int sizeZ;

    /** constructs an empty box at the origin **/
    public BoundingBox() {
        this(0, 0, 0, 0, 0, 0);
    }

    public BoundingBox(final int x, final int y, final int z, final int sizeX, final int sizeY, final int sizeZ) {
        this.set(x, y, z, sizeX, sizeY, sizeZ);
    }

    public BoundingBox set(final int x, final int y, final int z, final int sizeX, final int sizeY, final int sizeZ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        return this;
    }

    /**
     * Returns whether the two boxes share at least one cube. Boxes that only touch on a face do
     * not intersect, and a box with a size of zero or less on any axis intersects nothing.
     */
    public boolean intersects(final BoundingBox other) {
        // A box with no extent on some axis holds no cube, so it is ruled out before the interval
        // test, and a null other counts as no overlap.
        if (other == null || sizeX <= 0 || sizeY <= 0 || sizeZ <= 0 || other.sizeX <= 0 || other.sizeY <= 0 || other.sizeZ <= 0) {
            return false;
        }
        // Half-open intervals overlap when each starts before the other ends: a box at x 0 of size
        // 2 and a box at x 2 give 2 < 2, which is false, so they only touch.
        return x < other.x + other.sizeX && other.x < x + sizeX
                && y < other.y + other.sizeY && other.y < y + sizeY
                && z < other.z + other.sizeZ && other.z < z + sizeZ;
    }

    @Override
    public String toString() {
        // Prints the corner, then the sizes, e.g. "1/2/3 4x5x6".
        return x + "/" + y + "/" + z + " " + sizeX + "x" + sizeY + "x" + sizeZ;
    }
}
