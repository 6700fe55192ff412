/*
 * Linear congruential generator shared through one static instance, so a given seed replays the
 * same sequence; separate methods draw from Math.random instead.
 */
package com.ice.core;

public class LcgRandom {
    public static LcgRandom instance = new LcgRandom();

    private static long multiplier = 1103515245;
    private static long increment = 12345;
    private static long modulus = 2147483648L; //modulus is 2^31
    private long seed;

    private long nextState() {
        // For a non-negative seed the state stays in 0 to 2^31 - 1; from seed 0 the first state is
        // 12345.
        seed = (multiplier * seed + increment) % modulus;
        return seed;
    }

    public double nextDouble() {
        return nextState() / (modulus * 1.0);
    }

    public int nextInt(int max) {
        return (int) (nextDouble() * max);
    }

    public double systemRandom() {
        return Math.random();
    }

    public int systemRandomInt(int max) {
        return (int) (systemRandom() * max);
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }
}
