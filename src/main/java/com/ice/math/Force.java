/*
 * Pairs a direction, normalized in place in the caller's own vector, with a power; getScaledVector
 * writes direction times power into one reused scratch vector, so each call overwrites the last
 * result, and release frees both vectors.
 */
package com.ice.math;

import com.ice.core.Vector32;

public class Force {
	// gravity acts always on the z axis
	public static final Force GRAVITY = new Force(
			Vector32.of(0, 0, -1), 0.006f);
	
	// a scratch vector holding the scaled direction
	private final Vector32 scratch = Vector32.zero();
	private final Vector32 direction;
	
	private float power;

	public Force(Vector32 direction, float power2) {
		this.direction = direction;
		this.direction.normalize();
		this.power = power2;
	}

	public Vector32 getScaledVector() {
		return scratch.copyFrom(direction).scale(power);
	}

	public float getPower() {
		return power;
	}
	
	public void release() {
		direction.free();
		scratch.free();
	}

	@Override
	public String toString() {
		return "Force [direction=" + direction + ", power=" + power + "]";
	}

	
}
