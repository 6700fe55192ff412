/*
 * Adds damage, range and speed values, each starting at 1, and empty upgrade, refresh and idle
 * hooks to Turret; this class only stores and returns the values.
 */
package com.ice.combat;

import com.ice.unit.ai.Unit;

public abstract class UpgradableTurret extends Turret {

	protected int damage = 1;
	protected int range = 1;
	protected int speed = 1;

	public UpgradableTurret(Unit unit, Class<? extends Missile> projectileClass, Gauge ammo) {
		super(unit, projectileClass, ammo);
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}
	
	public int getDamage() {
		return damage;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void onUpgrade() {
	}

	public void onRefresh() {
	}

	public void onIdle() {
	}

	public int getRange() {
		return this.range;
	}

	public int getSpeed() {
		return this.speed;
	}

	/**
	 * A zero cooldown makes the next update end a Shoot or Reload phase at once.
	 */
	public void resetCooldown() {
		this.cooldown = 0;
	}

}
