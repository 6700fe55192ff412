package com.ice.a.draw;

import java.io.Serializable;

import com.ice.core.ShortVector2;

/**
 * Integer rectangle whose x, y, width and height fields are public for direct
 * field access.
 */
public class Rect implements Serializable {

    /** the x coordinate of the rectangle **/
    public int x;
    /** the y coordinate of the rectangle **/
    public int y;
    /** the width of the rectangle **/
    public int width;
    /** the height of the rectangle **/
    public int height;

    /** constructs a rectangle with all values set to zero **/
    public Rect() {
        this(0, 0, 0, 0);
    }

    /**
     * constructs a rectangle with the values specified
     * 
     * @param x
     *        the x coordinate
     * @param y
     *        the y coordinate
     * @param width
     *        the width of the rectangle
     * @param height
     *        the height of the rectangle
     */
    public Rect(final int x, final int y, final int width, final int height) {
        super();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect set(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public boolean contains(final int x, final int y) {
        return this.isInside(x, y);
    }

    public boolean containsTile(final ShortVector2 tile) {
        return this.contains(tile.x, tile.y);
    }

    /**
     * Returns whether the rectangle and the other rectangle overlap.
     * 
     * @param other
     *        the other rectangle
     * @return whether the rectangles overlap
     */
    public boolean overlaps(final Rect other) {
        boolean result = false;
        final int otherWidth = this.width;
        final int otherHeight = this.height;
        final int width = other.width;
        final int height = other.height;
        // A rectangle with zero or negative width or height never overlaps anything.
        if (width > 0 && height > 0 && otherWidth > 0 && otherHeight > 0) {
            final int ox1 = this.x;
            final int oy1 = this.y;
            final int ox2 = other.x;
            final int oy2 = other.y;
            final int ex1 = width + ox2;
            final int ey1 = height + oy2;
            final int ex2 = otherWidth + ox1;
            final int ey2 = otherHeight + oy1;
            // The test excludes each case where an edge of one rectangle lies within the span of
            // the other on that axis.
            if ((!((ex1 >= ox2) && (ex1 <= ox1)) && !((ey1 >= oy2) && (ey1 <= oy1)) && !((ex2 >= ox1) && (ex2 <= ox2)) && !((ey2 >= oy1) && (ey2 <= oy2)))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets the rect from the opposing corners
     * 
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return this rectangle
     */
    public Rect setFromCorners(final int x1, final int y1, final int x2, final int y2) {
        x = x1;
        y = y1;
        width = x2 - x1;
        height = y2 - y1;
        return this;
    }

    /**
     * Computes the intersection between this rectangle and the specified
     * rectangle. The intersection is the largest rectangle that both this
     * rectangle and the specified rectangle contain.
     * 
     * @param other
     *        The rectangle to intersect with
     * @return A new rectangle for the intersection; its width or height is
     *         not positive when the rectangles do not intersect.
     */
    public Rect intersection(final Rect other) {
        final int ax0 = x;
        final int ay0 = y;
        final int bx0 = other.x;
        final int by0 = other.y;
        // Far edges are summed as long so that values near the int limits cannot wrap.
        final long ax1 = ax0 + (long) width;
        final long ay1 = ay0 + (long) height;
        final long bx1 = bx0 + (long) other.width;
        final long by1 = by0 + (long) other.height;
        final int resultx = ax0 >= bx0 ? ax0 : bx0;
        final int resulty = ay0 >= by0 ? ay0 : by0;
        long resultw = (ax1 <= bx1 ? ax1 : bx1) - resultx;
        long resulth = (ay1 <= by1 ? ay1 : by1) - resulty;
        // Only the lower bound is clamped before the narrowing cast. A result of zero or less
        // means there is no intersection.
        if (resultw < Integer.MIN_VALUE) {
            resultw = Integer.MIN_VALUE;
        }
        if (resulth < Integer.MIN_VALUE) {
            resulth = Integer.MIN_VALUE;
        }
        return new Rect(resultx, resulty, (int) resultw, (int) resulth);
    }

    /**
     * Determines whether a point lies inside this rectangle
     * 
     * @param x
     *        the x coordinate of the point
     * @param y
     *        the y coordinate of the point
     * @return whether the point lies inside <tt>Rect</tt>
     */
    @Deprecated
    public boolean isInside(final int x, final int y) {
        boolean result = false;
        final int w = this.width;
        final int h = this.height;
        // This is true only when neither width nor height is negative, because a negative value
        // sets the sign bit of the OR.
        if ((w | h) >= 0) {
            final int rx1 = this.x;
            final int ry1 = this.y;
            if ((x >= rx1) && (y >= ry1)) {
                final int rx2 = w + rx1;
                final int ry2 = h + ry1;
                // The left and top edges are inclusive and the right and bottom edges are
                // exclusive.
                if ((!((rx2 >= rx1) && (rx2 <= x)) && !((ry2 >= ry1) && (ry2 <= y)))) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (o instanceof Rect) {
            final Rect other = (Rect) o;
            result = ((x == other.x) && (y == other.y) && (width == other.width) && (height == other.height));
        } else {
            // For objects that are not a Rect, this falls back to identity equality. hashCode is
            // not overridden to match.
            result = super.equals(o);
        }
        return result;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
    }

}
