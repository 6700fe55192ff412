/*
 * Keeps an integer value below a maximum. Both start at 1. add caps the value at the maximum,
 * consume ignores any amount that would take it below zero, and both add the change they apply to
 * a private running total.
 */
package com.ice.combat;

public abstract class Gauge {

    protected int maxValue = 1;

    protected int value = 1;

    private int changeTotal = 0;

    public boolean hasRoom() {
        return this.value < this.maxValue;
    }

    public boolean canTake(final int num) {
        return this.value - num >= 0;
    }

    public int getValue() {
        // setValue only limits the upper side, so the stored value can be negative. Readers still
        // see 0 here.
        return this.value < 0 ? 0 : this.value;
    }

    /**
     * The running total counts only what was applied after the cap. For example, with value 9 and
     * maximum 10, add(5) stores 10 and adds 1.
     */
    public void add(final int value) {
        int old = this.value;
        this.value += value;
        if (this.value > this.maxValue) {
            this.value = this.maxValue;
        }
        this.changeTotal += this.value - old;
    }

    public float getPercent() {
        // A zero maximum returns 0 instead of dividing. Otherwise value 3 with maximum 4 gives
        // 75.0.
        return this.maxValue == 0 ? 0 : (this.value * 100f) / this.maxValue;
    }

    public void consume(final int value) {
        // The amount is applied in full or not at all. With value 2, consume(3) leaves 2
        // unchanged.
        if (this.canTake(value)) {
            int old = this.value;
            this.value -= value;
            this.changeTotal += this.value - old;
        }
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setValue(final int value) {
        if (value > this.maxValue) {
            this.value = this.maxValue;
        } else {
            this.value = value;
        }
    }

    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }
}
