/*
 * An immutable pair of integers with x/y aliases, so code that thinks in axes and code that thinks
 * in extents can read the same object.
 */
package com.ice.a.draw;

/**
 * Immutable integer width and height, e.g. the map size in tiles, the view size in pixels or the
 * measured size of a text. getX and getY read the same two values as getWidth and getHeight.
 */
public class Size {

    private final int width;
    private final int height;

    public Size(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The extent along x, the same value as getWidth. */
    public int getX() {
        return width;
    }

    /** The extent along y, the same value as getHeight. */
    public int getY() {
        return height;
    }

    @Override
    public String toString() {
        // Prints as width x height, e.g. "640x480".
        return width + "x" + height;
    }
}
