/*
 * Compares vectors after truncating each coordinate toward zero, so 0.9 matches -0.9.
 */
package com.ice.core;

public class VectorUtils {

    public static boolean sameIntCoords(Vector32 a, Vector32 b) {
        return (int) a.x == (int) b.x && (int) a.y == (int) b.y && (int) a.z == (int) b.z;
    }
}
