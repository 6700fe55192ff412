/*
 * Mutable 3D float vector recycled through GameEngine.objectPool. The static factories obtain an
 * instance and set it, and most methods change it in place and return this for chaining. copy2,
 * negated and toIntVector hand out new pooled objects that the caller owns. The text form "x/y/z"
 * is written by format(false) and read back by setFromString.
 */
package com.ice.core;

import com.ice.engine.GameEngine;

public class Vector32 extends Poolable2 {

	/**
	 * SCRATCH, ORIGIN, UNIT_X and TEMP are shared pooled instances with public fields, so any mutating
	 * call on them changes them for every user. SCRATCH is overwritten before each use.
	 */
	public static final Vector32 SCRATCH = Vector32.zero();
	public static final Vector32 ORIGIN = Vector32.zero();
	public static final Vector32 UNIT_X = Vector32.of(1, 0, 0);
	public static final Vector32 TEMP = Vector32.zero();

	public float x;
	public float y;
	public float z;

	public static Vector32 zero() {
		Vector32 v = GameEngine.objectPool.obtain();
		v.x = 0;
		v.y = 0;
		v.z = 0;
		return v;
	}

	public static Vector32 of(float x, float y, float z) {
		Vector32 v = GameEngine.objectPool.obtain();
		v.setXYZ(x, y, z);
		return v;
	}

	public static Vector32 copyOf(Vector32 v) {
		Vector32 v2 = GameEngine.objectPool.obtain();
		v2.copyFrom(v);
		return v2;
	}

	/**
	 * Fields are assigned only when the text has three parts; unlike zero and of, nothing clears
	 * them first.
	 */
	public static Vector32 parse(String s) {
		Vector32 v = GameEngine.objectPool.obtain();
		v.setFromString(s);
		return v;
	}

	@Override
	public Poolable2 set(Poolable2 v) {
		// Chooses by runtime type: a ShortVector3 is widened to floats, and anything else is cast
		// to Vector32, so another Poolable2 type throws ClassCastException.
		return (v instanceof ShortVector3) ? setFromIntVector((ShortVector3) v) : copyFrom((Vector32) v);
	}

	public Vector32 scale(float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}

	public String toFixedString(int decimals) {
		// Truncates each component toward zero at the given number of decimals, then pads it to
		// five characters. With decimals 1, x = 3.47 gives (int) 34.7 = 34, which is then divided
		// back to 3.4.
		float f = (float) Math.pow(10, decimals);
		int factor = (int) f;
		return StringUtils.padLeft(new StringBuilder().append((int) (x * factor) / f).toString(), 5) + "/"
				+ StringUtils.padLeft(new StringBuilder().append((int) (y * factor) / f).toString(), 5) + "/"
				+ StringUtils.padLeft(new StringBuilder().append((int) (z * factor) / f).toString(), 5);
	}

	public String format(boolean b) {
		return !b ? x + "/" + y + "/" + z : StringUtils.padLeft(new StringBuilder().append((int) (x * 10) / 10f).toString(), 5) + "/"
				+ StringUtils.padLeft(new StringBuilder().append((int) (y * 10) / 10f).toString(), 5) + "/"
				+ StringUtils.padLeft(new StringBuilder().append((int) (z * 10) / 10f).toString(), 5);
	}

	public void storeTo(ShortVector3 v) {
		// Casts truncate toward zero, so -1.7 stores -1, whereas toRoundedIntVector gives -2.
		v.assignXYZ((int) x, (int) y, (int) z);
	}

	public ShortVector3 toIntVector() {
		return ShortVector3.obtain((int) x, (int) y, (int) z);
	}

	public Vector32 addX(float v) {
		x += v;
		return this;
	}

	public Vector32 setXYZ(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector32 setFromIntVector(ShortVector3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}

	public Vector32 setFromString(String value) {
		try {
			// A failure after the first assignment leaves the earlier fields changed: "1/a/3" sets
			// x to 1 and keeps the old y and z.
			String[] values = value.split("/");
			if (values.length == 3) {
				x = Float.parseFloat(values[0]);
				y = Float.parseFloat(values[1]);
				z = Float.parseFloat(values[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public boolean equalsVector(Vector32 v) {
		return v.z == z && v.y == y && v.x == x;
	}

	public Vector32 addY(float v) {
		y += v;
		return this;
	}

	public float distanceSquaredToInt(ShortVector3 v) {
		float xd = v.x - x;
		float yd = v.y - y;
		float zd = v.z - z;
		return xd * xd + yd * yd + zd * zd;
	}

	public ShortVector3 toRoundedIntVector() {
		return ShortVector3.obtain(Math.round(x), Math.round(y), Math.round(z));
	}

	public Vector32 copyFrom(Vector32 normal) {
		x = normal.x;
		y = normal.y;
		z = normal.z;
		return this;
	}

	// Quadrants of the angle to the X axis: +/- 3pi/4 and +/- pi/4 limits
	public Direction getDirection() {
		// With UNIT_X at (1,0,0) this is atan2(y, x), in the range -pi to pi. For example, (0,1)
		// gives about 1.571, which is South; (0,-1) is North; (-1,0) is West; and a zero vector
		// gives 0, which is East. A value on a boundary goes to the earlier test, so exactly pi/4
		// is East, and null comes back only for NaN.
		float a = angleTo(Vector32.UNIT_X);
		if (a >= 2.3561945F || a <= -2.3561945F)
			return Direction.West;
		if (a <= -0.7853982F && a >= -2.3561945F)
			return Direction.North;
		if (a <= 0.7853982F && a >= -0.7853982F)
			return Direction.East;
		if (a >= 0.7853982F && a <= 2.3561945F)
			return Direction.South;
		return null;
	}

	public Vector32 addZ(float v) {
		z += v;
		return this;
	}

	public Vector32 add(Vector32 v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	/**
	 * Nothing is cleared when the pool recycles a vector; zero, of and copyOf set all three fields
	 * themselves.
	 */
	@Override
	public void reset() {
	}

	@Override
	public void onObtain() {
		super.onObtain();
	}

	public Vector32 setX(float x) {
		this.x = x;
		return this;
	}

	public float angleTo(Vector32 normal) {
		// Gives the difference of the two directions in the XY plane only. z is ignored, and the
		// result, which can reach 2pi in size, is not wrapped back into -pi to pi.
		return (float) (Math.atan2(y, x) - Math.atan2(normal.y, normal.x));
	}

	public Vector32 setY(float y) {
		this.y = y;
		return this;
	}

	public float distanceSquaredTo(Vector32 p) {
		float xd = p.getX() - x;
		float yd = p.getY() - y;
		float zd = p.getZ() - z;
		return xd * xd + yd * yd + zd * zd;
	}

	public float length() {
		// A zero length skips the square root and returns 0, and normalize checks for that to
		// leave a zero vector unchanged.
		float f = lengthSquared();
		if (f != 0)
			return (float) Math.sqrt(f);
		return 0;
	}

	public Vector32 setZ(float z) {
		this.z = z;
		return this;
	}

	public double distanceTo(Vector32 p) {
		return Math.sqrt(distanceSquaredTo(p));
	}

	@Override
	public Vector32 copy() {
		return copy2();
	}

	public float lengthSquared() {
		return x * x + y * y + z * z;
	}

	@Override
	public String toString() {
		return format(false);
	}

	public Vector32 copy2() {
		return copyOf(this);
	}

	public Vector32 normalize() {
		float m = length();
		if (m != 0) {
			x /= m;
			y /= m;
			z /= m;
		}
		return this;
	}

	public Vector32 negated() {
		// negated leaves this vector alone and returns a new pooled copy, while negate below flips
		// this one in place.
		return copy2().scale(-1);
	}

	public Vector32 negate() {
		return scale(-1);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public float getAngle() {
		return angleTo(Vector32.UNIT_X);
	}

	public void free() {
		// Returns this instance to the pool, and the caller must not keep using it afterwards.
		GameEngine.objectPool.free(this);
	}
}
