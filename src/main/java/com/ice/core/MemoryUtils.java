/*
 * Formats byte counts in binary units and asks the JVM to run garbage collection.
 */
package com.ice.core;

public class MemoryUtils {
    private static long gcThreshold = 100L;
    private Stats firstStats;
    private Stats secondStats;
    private Stats thirdStats;
    private int sampleCount;
    private long lastTime;

    public static String formatBytes(float bytes) {
        String[] units = {" bytes", " KB", " MB", " GB"};
        int index = 0;

        // Divides by 1024 only while the value is strictly above it, stopping at GB, then rounds
        // to one decimal; for example, 1536 gives 1.5 KB, while 1024 stays 1024.0 bytes.
        while (index < units.length - 1 && bytes > 1024) {
            bytes /= 1024;
            index++;
        }

        return (Math.round(bytes * 10f) / 10f) + units[index];
    }

    public static void collectGarbage() {
        System.gc();
    }

    @Override
    public String toString() {
        return "";
    }
}
