/*
 * Holds an x and a y coordinate as doubles, readable only through getters.
 */
package com.ice.core;

public class DoublePoint {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
