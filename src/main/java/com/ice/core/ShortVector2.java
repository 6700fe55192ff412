/*
 * Two-dimensional short vector drawn from and returned to GameEngine.entityPool rather than
 * allocated directly. Every factory and copy obtains a pooled instance, which onObtain zeroes. The
 * caller owns that instance until free hands it back. Ints are narrowed to short, so values
 * outside -32768 to 32767 wrap.
 */
package com.ice.core;

import com.ice.engine.GameEngine;

public class ShortVector2 extends Poolable2 {
    /**
     * Shared instance obtained from the pool once, when the class initializes.
     */
    public static final ShortVector2 ZERO = obtain(0, 0);

    public short x;
    public short y;

    public static ShortVector2 copyOf(ShortVector2 vector) {
        ShortVector2 result = GameEngine.entityPool.obtain();
        result.assignXY(vector.x, vector.y);
        return result;
    }

    public static ShortVector2 zero() {
        ShortVector2 vector = GameEngine.entityPool.obtain();
        vector.setXY(0, 0);
        return vector;
    }

    public static ShortVector2 obtain(int x, int y) {
        ShortVector2 vector = GameEngine.entityPool.obtain();
        // Casts truncate to 16 bits; for example, 40000 becomes -25536.
        vector.x = (short) x;
        vector.y = (short) y;
        return vector;
    }

    public ShortVector2 setXY(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
        return this;
    }

    public void setX(int x) {
        this.x = (short) x;
    }

    public void setY(int y) {
        this.y = (short) y;
    }

    public short getX() {
        return x;
    }


    public short getY() {
        return y;
    }

    public ShortVector2 assignXY(short x, short y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public void onObtain() {
        super.onObtain();

        x = 0;
        y = 0;
    }

    @Override
    public void reset() {
        x = 0;
        y = 0;
    }

    @Override
    protected void finalize() {

    }

    public void free() {
        GameEngine.entityPool.free(this);
    }

    @Override
    public ShortVector2 copy() {
        return copy3();
    }

    public ShortVector2 copy3() {
        return copyOf(this);
    }

    @Override
    public Poolable2 set(Poolable2 other) {
        // Throws ClassCastException unless other is a ShortVector2.
        return setFrom((ShortVector2) other);
    }

    public ShortVector2 setFrom(ShortVector2 vector) {
        this.x = vector.x;
        this.y = vector.y;
        return this;
    }

    @Override
    public String toString() {
        return x + "/" + y;
    }

    public ShortVector2 parse(String value) {
        // Accepts the x/y form that toString produces, such as "3/-4". Any other number of parts
        // leaves the vector unchanged, and non-numeric parts throw NumberFormatException.
        String[] parts = value.split("/");

        if (parts.length == 2) {
            this.x = (short) Integer.parseInt(parts[0]);
            this.y = (short) Integer.parseInt(parts[1]);
        }

        return this;
    }
}
