/*
 * Three-dimensional short vector drawn from and returned to GameEngine.spritePool. Factories
 * obtain an instance and then overwrite all three fields, because neither onObtain nor reset
 * clears them; a reused instance would otherwise carry its old coordinates. Mutators work in place
 * and return this for chaining. Ints and floats are narrowed to short, so results outside -32768
 * to 32767 wrap. Distances are computed in int and double, from another short vector or from a
 * float vector.
 */
package com.ice.core;

import com.ice.engine.GameEngine;

public class ShortVector3 extends Poolable2 {
    /**
     * A shared scratch instance obtained from the pool: callers overwrite it before each use and
     * never free it.
     */
    public static final ShortVector3 SCRATCH = zero();

    public short x;
    public short y;
    public short z;

    /**
     * The copy is a new pooled instance, independent of vector, that the caller must free.
     */
    public static ShortVector3 copyOf(ShortVector3 vector) {
        ShortVector3 result = GameEngine.spritePool.obtain();
        result.setFrom(vector);
        return result;
    }

    public static ShortVector3 obtainFromVector(Vector32 vector) {
        ShortVector3 result = GameEngine.spritePool.obtain();
        result.setFromVector(vector);
        return result;
    }

    public static ShortVector3 obtainFromVectorRounded(Vector32 vector, boolean round) {
        ShortVector3 result = GameEngine.spritePool.obtain();
        result.setFromVectorRounded(vector, round);
        return result;
    }

    public static ShortVector3 zero() {
        ShortVector3 vector = GameEngine.spritePool.obtain();
        // Explicit zeroing is needed because pooled instances come back with their old
        // coordinates.
        vector.x = 0;
        vector.y = 0;
        vector.z = 0;
        return vector;
    }

    public static ShortVector3 obtain(int x, int y, int z) {
        ShortVector3 vector = GameEngine.spritePool.obtain();
        vector.assign((short) x, (short) y, (short) z);
        return vector;
    }

    @Override
    public ShortVector3 copy() {
        return copy4();
    }

    public ShortVector3 copy4() {
        return copyOf(this);
    }

    @Override
    public Poolable2 set(Poolable2 other) {
        return setFrom((ShortVector3) other);
    }

    public ShortVector3 setFrom(ShortVector3 vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
        return this;
    }

    public ShortVector3 setFromVector(Vector32 vector) {
        // Casting truncates toward zero; for example, -1.7 becomes -1.
        this.x = (short) vector.x;
        this.y = (short) vector.y;
        this.z = (short) vector.z;
        return this;
    }

    public ShortVector3 setFromVectorRounded(Vector32 vector, boolean round) {
        // Math.round rounds halves up; for example, 2.5 becomes 3, -2.5 becomes -2 and -1.7
        // becomes -2.
        if (round) {
            this.x = (short) Math.round(vector.x);
            this.y = (short) Math.round(vector.y);
            this.z = (short) Math.round(vector.z);
        } else {
            this.x = (short) vector.x;
            this.y = (short) vector.y;
            this.z = (short) vector.z;
        }
        return this;
    }

    public ShortVector3 set(float x, float y, float z) {
        this.x = (short) x;
        this.y = (short) y;
        this.z = (short) z;
        return this;
    }

    public ShortVector3 setXYZ(int x, int y, int z) {
        this.x = (short) x;
        this.y = (short) y;
        this.z = (short) z;
        return this;
    }

    public ShortVector3 setZ(int z) {
        this.z = (short) z;
        return this;
    }

    public ShortVector3 addZ(int add) {
        // The sum is computed in int and narrowed back, so 32767 plus 1 wraps to -32768.
        this.z = (short) (z + add);
        return this;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    public short getZ() {
        return z;
    }

    public ShortVector3 addX(int add) {
        this.x = (short) (x + add);
        return this;
    }

    public ShortVector3 addY(int add) {
        this.y = (short) (y + add);
        return this;
    }

    public boolean equalsVector(ShortVector3 other) {
        return other.z == z && other.y == y && other.x == x;
    }

    @Override
    public void onObtain() {
        super.onObtain();
    }

    public Vector32 toVector() {
        return Vector32.of(x, y, z);
    }

    /**
     * Leaves the coordinates untouched, so a freed instance keeps its values until it is
     * overwritten.
     */
    @Override
    public void reset() {
    }

    public void free() {
        GameEngine.spritePool.free(this);
    }

    public void assign(short x, short y, short z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void assignXYZ(int x, int y, int z) {
        this.x = (short) x;
        this.y = (short) y;
        this.z = (short) z;
    }

    public ShortVector3 subtract(ShortVector3 vector) {
        x -= vector.x;
        y -= vector.y;
        z -= vector.z;
        return this;
    }

    public ShortVector3 multiply(int magnitude) {
        // Compound assignment narrows each product to short implicitly; for example, 20000 times 2
        // becomes -25536.
        x *= magnitude;
        y *= magnitude;
        z *= magnitude;
        return this;
    }

    public ShortVector3 divide(int denominator) {
        // Integer division truncates toward zero; for example, -7 / 2 gives -3, and a zero
        // denominator throws ArithmeticException.
        x /= denominator;
        y /= denominator;
        z /= denominator;
        return this;
    }

    public int distanceSquared(ShortVector3 vector) {
        // Differences are taken in int; for example, from (0,0,0) to (3,4,0) the result is 25, and
        // distance gives 5.0.
        int x = (vector.getX() - this.x);
        int y = (vector.getY() - this.y);
        int z = (vector.getZ() - this.z);
        return x * x + y * y + z * z;
    }

    public double distance(ShortVector3 vector) {
        return Math.sqrt(distanceSquared(vector));
    }

    public int distanceSquaredToVector(Vector32 vector) {
        // Each float difference is truncated toward zero before squaring; for example, a
        // difference of 2.9 counts as 2.
        int x = (int) (vector.getX() - this.x);
        int y = (int) (vector.getY() - this.y);
        int z = (int) (vector.getZ() - this.z);
        return x * x + y * y + z * z;
    }

    public double distanceToVector(Vector32 vector) {
        return Math.sqrt(distanceSquaredToVector(vector));
    }

    @Override
    public String toString() {
        return x + "/" + y + "/" + z;
    }
}
