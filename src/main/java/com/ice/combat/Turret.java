/*
 * Drives a weapon mounted on a unit through a Wait, Shoot, Reload cycle timed by one cooldown
 * counter that update lowers by each frame's delta. setTarget or acquireTarget arms the turret
 * from Wait. When the Shoot delay runs out, update calls startReload, which fires a volley of
 * missiles built by reflection from projectileClass and charges the ammo gauge; a finished reload
 * returns to Wait. Aim comes either from a target unit or from a point held in activeBullet, and
 * setting one clears the other. Subclasses supply setupBullet and may override fireVolley and the
 * on* hooks.
 */
package com.ice.combat;

import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.game.error.GameException;
import com.ice.math.Updatable;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.AiState;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;

import java.util.List;

public abstract class Turret implements Updatable {

	private boolean enabled;
	/**
	 * State of turret
	 */
	protected TurretState state = TurretState.Wait;
	/**
	 * startReload loops while i < shotsPerVolley, so 1 fires one shot and 2.5 fires three (i = 0,
	 * 1, 2).
	 */
	protected float shotsPerVolley = 1;
	protected int resourceType = 1;
	/**
	 * Time left in the current phase, in delta units; -1 marks an idle turret, and both setTarget
	 * and canShoot require it below zero.
	 */
	protected float cooldown = -1;
	/**
	 * Aim point used when there is no unit target
	 */
	private Vector32 activeBullet = null;

	/**
	 * Reference to target
	 */
	protected Unit target = null;
	/**
	 * Keeps onReloadStart to one call per reload; startReload clears it.
	 */
	private boolean reloadStarted = false;

	protected int level = 1;
	protected int priority = 0;
	/**
	 * Radius for acquireTarget's unit scan; 0 or less skips the scan and aims at the point.
	 */
	protected int searchRadius = 0;

	protected final Gauge ammo;
	protected final Unit unit;
	protected final Class<? extends Missile> projectileClass;
	protected int shootDelay = 2;
	public int reloadTime = 60;

	public Gauge getAmmo() {
		return ammo;
	}
	
	public boolean isReloading() {
		return this.state == TurretState.Reload;
	}
	
	public boolean isWaiting() {
		return this.state == TurretState.Wait;
	}
	
	public Vector32 getActiveBullet() {
		return this.activeBullet;
	}
	
	public Unit getTarget() {
		return target;
	}

	@Override
	public void update(float delta) {
		// Counts down only while positive, so the idle -1 is left as it is.
		if (this.cooldown > 0) {
			this.cooldown -= delta;
		}
		if (this.state == TurretState.Reload && !reloadStarted) {
			// Fires the reload-start hook once the truncated cooldown drops below a quarter of
			// reloadTime: with reloadTime 60 the threshold is 15, reached when cooldown falls to
			// 14.x.
			if ((int) this.cooldown < (int) (this.reloadTime * 1f / 4f)) {
				onReloadStart();
				reloadStarted = true;
			}
		}
		if (this.cooldown <= 0) {
			if (this.state == TurretState.Shoot) {
				onShootEnd();
				// The volley is fired here, after shootDelay has elapsed, not at the moment the
				// target was set.
				startReload();
			} else if (this.state == TurretState.Reload) {
				this.state = TurretState.Wait;
				onReloadEnd();
				// Reset to -1 because the countdown can stop at exactly 0, which would fail the
				// cooldown < 0 check for the next shot.
				this.cooldown = -1;
			}
		}
	}

	protected void fireVolley(int shot, Vector32 base, Vector32 dir) {
		spawnBullet(shot, base, dir, false);
	}

	protected void spawnBullet(int shot, Vector32 base, Vector32 dir, boolean homing) {
		final Missile missile = createBullet();
		// A non-homing shot with a unit target is launched at that unit; otherwise the missile
		// follows dir.
		if (target != null && !homing) {
			missile.launchAt(base, target);
		} else {
			missile.launch(base, dir);
		}

		if (this.target != null && homing) {
			missile.setLastHit(target);
		}

		// An aim point, when one is set, also becomes the missile's homing target.
		if (this.activeBullet != null) {
			missile.setHomingTarget(this.activeBullet);
		}
	}

	public abstract void setupBullet(Missile bullet);

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * Set turret's current target. Overrides aiming reference
	 * @param unit
	 */
	public boolean setTarget(Unit unit) {
		// The previous aim point is freed before it is dropped.
		if (activeBullet != null) {
			activeBullet.free();
		}
		this.activeBullet = null;
		this.target = unit;
		// Start shooting
		if (cooldown < 0 && state == TurretState.Wait) {
			this.state = TurretState.Shoot;
			this.cooldown = shootDelay;
			if (ammo.canTake(resourceType)) {
				onShoot();
				return true;
			}
		}
		return false;
	}

	public boolean acquireTarget(Vector32 point) {
		if (this.searchRadius > 0) {
			ObjectStack<Entity> entries = Entities.findWithinDistance(ShortVector3.SCRATCH.setFromVector(point), searchRadius);
			if (entries != null) {
				for (int i = 0, size = entries.getSize(); i < size; i++) {
					PoolHolder entry = entries.get(i);
					if (entry instanceof Unit) {
						Unit unit = (Unit) entry;
						// Takes the first living unit other than the carrier with an unblocked
						// line between the two centers; blocked units are skipped.
						if (unit != this.unit) {
							if (!unit.isDead()) {
								// Check vision
								if (LineTracer.isBlocked(this.unit.getCenter().toIntVector(), unit.getCenter().toIntVector(), false, false)) {
									continue;
								} else {
									this.setTarget(unit);
									return true;
								}
							}
						}
					}
				}
			}

		}

		// With no visible unit, fall back to aiming at the point, and report true whatever the
		// ammo.
		if (activeBullet != null) {
			activeBullet.free();
		}
		this.activeBullet = point;
		this.target = null;
		// Start shooting
		if (cooldown < 0 && state == TurretState.Wait) {
			this.state = TurretState.Shoot;
			this.cooldown = shootDelay;
			if (ammo.canTake(resourceType)) {
				onShoot();
			}
		}
		return true;
	}

	public void setActiveBullet(Vector32 bullet) {
		if (this.activeBullet != null) {
			this.activeBullet.free();
		}
		this.activeBullet = bullet;
	}

	@Override
	public void unregister() {
	}

	@Override
	public boolean isRemoved() {
		return enabled;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getReloadPercent() {
		// Remaining reload as a percentage, clamped to 0..100: cooldown 30 of reloadTime 60 gives
		// 50, and the idle -1 gives 0.
		int percent = (int) (cooldown * 100f / this.reloadTime);
		if (percent < 0) {
			percent = 0;
		}
		if (percent > 100) {
			percent = 100;
		}
		return percent;
	}

	public int getLevel() {
		return level;
	}

	public void init() {
	}

	public int getPriority() {
		return this.priority;
	}

	public Turret(Unit unit, Class<? extends Missile> projectileClass, Gauge ammo) {
		this.ammo = ammo;
		this.unit = unit;
		this.projectileClass = projectileClass;
		// Registers with the engine list registry, then calls init; an override of init runs
		// before the subclass's field initializers and constructor body.
		GameEngine.instance.listRegistry.addItem(this);
		init();
	}

	protected void onReloadEnd() {
	}

	protected void onReloadStart() {
	}

	protected void onShoot() {

	}

	protected void onShootEnd() {

	}

	protected Missile createBullet() {
		try {
			// projectileClass needs a no-arg constructor, and any failure is rethrown wrapped in
			// GameException. setWeapon runs before setupBullet, so the subclass sees the link.
			Missile missile = projectileClass.newInstance();
			missile.setWeapon(this);
			this.setupBullet(missile);
			return missile;
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	@Override
	public String toString() {
		return "";
	}

	public void triggerDormantUnits() {
		// Only a turret whose unit is GameEngine.instance.screen wakes enemies.
		if (this.unit != GameEngine.instance.screen) {
			return;
		}
		// Trigger dormant enemies
		List<CombatUnit> cunits = GameEngine.instance.soundRegistry.getItems();
		for (int i = 0, s = cunits.size(); i < s; i++) {
			CombatUnit cu = cunits.get(i);
            // A unit that is alerted and dormant resets if the screen unit is within its pursuit
            // range and in sight. It also resets, with no sight check, if within its lose-interest
            // range. Both can apply, so it may reset twice.
            if (cu.isAlertedNow() && cu.getState() == AiState.Dormant) {
                if (cu.isNear(GameEngine.instance.screen.getPrimaryPool(), cu
                        .getPursuitRange())) {
                    if (cu.canSeeTarget((int) cu.getPursuitRange(), false, true)) {
                        cu.resetState();
                    }
                }
                if (cu.isNear(GameEngine.instance.screen
                        .getPrimaryPool(), cu.getLoseInterestRange())) {
                    cu.resetState();
                }
            }
		}
	}

	public boolean canShoot() {
		return cooldown < 0 && state == TurretState.Wait && this.hasAmmo();
	}

	public boolean hasAmmo() {
		return this.ammo.canTake(resourceType);
	}

	protected Vector32 acquireBulletPool() {
		return unit.getFirePosition();
	}

	protected void startReload() {
		this.state = TurretState.Reload;
		this.reloadStarted = false;
		this.cooldown = reloadTime;
		// Reload state and timer are set before the ammo check, so an empty gauge still runs a
		// full reload, with onNoAmmo instead of a volley.
		if (this.ammo.canTake(resourceType)) {
            final Vector32 base = acquireBulletPool();
            // Unit vector from the fire position to the aim point, or to the target's center when
            // no point is set.
            final Vector32 dir = base.copy2().negate().add(this.activeBullet == null ? target.getCenter().copy2() : this.activeBullet.copy2());
            dir.normalize();

			triggerDormantUnits();

			for (int i = 0; i < shotsPerVolley; i++) {
				fireVolley(i, base, dir);
			}
			dir.free();
			// Ammo is consumed once per volley, not once per shot.
			this.ammo.consume(resourceType);
		} else {
			onNoAmmo();
		}
	}

	protected void onNoAmmo() {
	}

	public Unit getUnit() {
		return this.unit;
	}
}
