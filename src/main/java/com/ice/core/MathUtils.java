/*
 * Byte maximum helpers, plus an integer square root that caches its results for small inputs.
 */
package com.ice.core;

public class MathUtils {

    /**
     * Entries 1 to 299 fill lazily; a zero marks an entry not yet computed.
     */
    private static float[] sqrtCache = new float[300];

    public static byte max(byte a, byte b) {
        return a <= b ? b : a;
    }

    public static byte maxOfEight(byte a, byte b, byte c, byte d, byte e, byte f, byte g, byte h) {
        return max(a, max(b, max(c, max(d, max(e, max(f, max(g, h)))))));
    }

    public static float sqrt(int value) {
        // Zero, negatives and values from 300 up skip the cache; for example, sqrt(4) computes 2.0
        // once and then reads it back.
        if (value > 0 && value < sqrtCache.length) {
            if (sqrtCache[value] == 0) {
                sqrtCache[value] = (float) Math.sqrt(value);
            }

            return sqrtCache[value];
        } else {
            return (float) Math.sqrt(value);
        }
    }
}
