/*
 * Holds the min, max, sum and count of samples, printed as byte sizes with the average taken as
 * sum / count.
 */
package com.ice.core;

public class Stats {
    float min;
    float max;
    float sum;
    int count;

    @Override
    public String toString() {
        return "Min: " + MemoryUtils.formatBytes(min) + "  Max: " + MemoryUtils.formatBytes(max) + "  Avg: " + MemoryUtils.formatBytes(sum / count);
    }
}
