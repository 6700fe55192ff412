/*
 * Draws random values spread evenly around a base by a given amplitude.
 */
package com.ice.a.particle;

import com.ice.core.LcgRandom;

public class RandomJitter {
    public float amplitude;
    public float base;

    public RandomJitter(float base, float amplitude) {
        this.amplitude = amplitude;
        this.base = base;
    }

    // Parses "base/amplitude".
    public RandomJitter(String data) {
        // "2/0.5" gives base 2 and amplitude 0.5. Input without a second part throws
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] decodedValue = data.split("/");
        this.base = Float.parseFloat(decodedValue[0]);
        this.amplitude = Float.parseFloat(decodedValue[1]);
    }

    public float nextJitter() {
        return nextJitter(false);
    }

    // Uniform value in [base - amplitude, base + amplitude).
    public float nextJitter(boolean synchronize) {
        // true draws from systemRandom and false from nextDouble. With r = 0.25, base 2 and
        // amplitude 0.5, the result is 0.25 + 2 - 0.5 = 1.75.
        double r = synchronize ? LcgRandom.instance.systemRandom() : LcgRandom.instance.nextDouble();
        return (float) (((((double) this.amplitude) * 2.0d) * r) + ((double) this.base) + ((double) (-this.amplitude)));
    }

    public void setBase(float value) {
        this.base = value;
    }

    public float getAmplitude() {
        return this.amplitude;
    }

    public float getBase() {
        return this.base;
    }
}
