/*
 * An enemy that picks among four attacks, sets its shooting animation, and sometimes switches to a
 * fireball mode in which it travels a built route toward the target. update counts down a
 * cooldown, tracks idle time and may call updateLevelStats; pickWeapon may call it too, or else
 * pick an attack. While bossState is FireballMode, each think calls startShooting, which follows
 * the path and, once the path is empty, restores speed and blocking and queues the slam attack. In
 * FireballMode the boss is not drawn and ignores onHit. A mini-boss destroys itself once below 65
 * percent health.
 */
package com.ice.snorms.combat.spell;

import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.effects2.Teleport;
import com.ice.snorms.effects.LavaBall;
import com.ice.snorms.enemy.Enemy;
import com.ice.unit.ai.AiState;

import java.util.ArrayList;
import java.util.Map;

public class FireElementalBoss extends Enemy {

	protected AnimatedItem shootRightArm;
	protected AnimatedItem shootArmUp;
	private final RingFireAttack slamAttack = new RingFireAttack(this);
	private final MissileLauncher armUpAttack = new MissileLauncher(this);
	private final FireballArcSpell spitAttack = new FireballArcSpell(this);
	private final FireballAttack summonAttack = new FireballAttack(this);
	
	private BossState bossState = BossState.None;
	private boolean isMiniBoss = false;

	public FireElementalBoss(String name, Map<PropertyConfig, ValueConfig> props) {
		super(name, props);

		baseDelay = 20;
		proximityRange = 48;
		meleeChance = 10;
		shootChance2 = 10;
		armUpChance = 30;
		spitChance = 40;
		summonChance = 60;
		fireRange = 5;

		cooldownTimer = 0;
		phaseCount = 1;
		cooldownTicks = 450;

		chargeEffectOne = null;
		chargeEffectTwo = null;
		idleBounds = com.ice.core.ShortVector3.zero();
		fireballTarget = com.ice.core.ShortVector3.obtain(-1, -1, -1);
		idleTime = 0.0f;
		scratchVectorA = com.ice.core.Vector32.zero();
		scratchVectorB = com.ice.core.Vector32.zero();
		lastAttackTime = 0.0f;
		
		canRetreat = false;
		stunTicks = 30;
		effectChance = 0;
		active2 = false;
		stopWhenIdle = false;
		visible = false;
		retreatChance = 0;
		pathRetryInterval = 0;
		
		resetSpeed();

		// A miniboss starts with visible2 off and arms the one-time self-destruct in update.
		if (getSpecials().contains("miniboss")) {
			this.visible2 = false;
			this.isMiniBoss = true;
		}

		// normalguy quarters health and sets both maxima to the new value, so 400 becomes 100 with
		// a maximum of 100.
		if (getSpecials().contains("normalguy")) {
			this.health = this.health / 4;
			this.maxHealth = health;
			this.maxHealthSnapshot = this.health;
		}

		path.clear();
	}

	private void startShooting() {
		path.getSize();
		// Fireball mode ends only when path has been walked to empty; until then each think tick
		// keeps following it.
		if (path.isEmpty()) {
			bossState = BossState.None;
			resetSpeed();
			clearChargeEffects();

			// BlockEveryone and locked undo the NoBlock and unlocked settings made when fireball
			// mode began.
			setInteraction(BlockType.BlockEveryone);

			// reset attack state
			pendingTarget = slamAttack;
			state = AiState.Shooting;
			locked = true;
		} else {
			followPath();
		}
	}

	/**
	 * These are the normal movement values; fireball mode sets both to 1 and startShooting
	 * restores these.
	 */
	private void resetSpeed() {
		this.pathStepScale = 8f;
		this.mobility = 0.2f;
	}

	/**
	 * Both emitters are null until updateLevelStats first runs, so each is checked; the references
	 * stay set after stopping.
	 */
	private void clearChargeEffects() {
		if (chargeEffectOne != null) {
			chargeEffectOne.stop();
		}

		if (chargeEffectTwo != null) {
			chargeEffectTwo.stop();
		}
	}

	// After standing on one tile for too long, jump back to the first spawn tile;
	// otherwise path towards the target in fireball mode.
	private void updateLevelStats() {
		// fireballTarget.x stays -1 until setPositionBox records a spawn tile, so the jump is
		// skipped before then; the blast ring is spawned first so it appears at the old position.
		if (idleTime > 900f && fireballTarget.x != -1) {
			spawnBlastRing();

			this.setPositionBox(fireballTarget.copy4());
			bossState = BossState.None;
			return;
		}

		// Mode is set before the route is built, so a route of 8 or fewer steps still leaves
		// FireballMode on; path is already cleared, so the next think calls startShooting, finds
		// path empty and goes straight back to shooting.
		this.state = AiState.Custom;
		bossState = BossState.FireballMode;

		ShortVector3 goal = getTarget().getPrimaryPool().copy4();
		path.clear();
		PoolableStack<ShortVector3> finished =
				buildRoute(position.toIntVector(), goal);

		if (finished.isEmpty() || finished.getSize() <= 8) {
			return;
		}

		// Loads every route point into path in index order, for followPath to consume.
		for (int i = 0; i < finished.getSize(); i++) {
			path.set(finished.get(i).toVector());
		}

		// Fast stepping and full mobility for the trip; resetSpeed later restores 8 and 0.2.
		pathStepScale = 1f;
		mobility = 1f;
		clearChargeEffects();

		// NoBlock and unlocked let the boss move through others while it travels.
		setInteraction(BlockType.NoBlock);
		locked = false;

		setAiming(false);

		// Kept as chargeEffectOne so clearChargeEffects can stop it when the trip ends or the boss
		// dies.
		ParticleEmitter lavaSpawn = new ParticleEmitter(FireBullet.class, false);
		lavaSpawn.setScale(new RandomJitter(900, 150));
		lavaSpawn.setMaxParticles(30);
		lavaSpawn.setStartTime(30);
		lavaSpawn.addOffset(getPosition());
		lavaSpawn.setTarget(this);
		lavaSpawn.setGravity(Vector32.SCRATCH.setXYZ(1,	1,	1).scale(0.4f));
		lavaSpawn.setSpeed(new RandomJitter(0.2f, 0.1f));
		lavaSpawn.setDirection(new Force(Vector32.of(0,	0,	0), 0.1f));
		GameEngine.instance.emitterRegistry.addItem(lavaSpawn);
		lavaSpawn.start();
		this.chargeEffectOne = lavaSpawn;

		// Stored as the second charge effect for the same reason.
		ParticleEmitter fireRing = new ParticleEmitter(LavaBall.class, true);
		fireRing.setScale(new RandomJitter(60, 15));
		fireRing.setMaxParticles(100);
		fireRing.setStartTime(0);
		fireRing.addOffset(getPosition());
		fireRing.setTarget(this);
		fireRing.setJitter(4);
		fireRing.setGravity(Vector32.SCRATCH.setXYZ(1,	1,	1).scale(0.8f));
		fireRing.setSpeed(new RandomJitter(0.2f, 0.1f));
		fireRing.setDirection(new Force(Vector32.of(0,	0,	0), 0.2f));
		GameEngine.instance.emitterRegistry.addItem(fireRing);
		fireRing.start();
		this.chargeEffectTwo = fireRing;

		spawnFireRing();
	}

	/**
	 * Teleport burst at the current position; it is not stored, so only its 5.0 max duration ends
	 * it.
	 */
	private void spawnBlastRing() {
		ParticleEmitter lavaSpawn =
				new ParticleEmitter(Teleport.class, true);
		lavaSpawn.setScale(new RandomJitter(60f, 0f));
		lavaSpawn.setMaxParticles(5);
		lavaSpawn.setStartTime(0);
		lavaSpawn.setMaxDuration(5.0f);
		lavaSpawn.setJitter(4);
		lavaSpawn.setGravity(Vector32.SCRATCH.setXYZ(1,	1,	1).scale(0.01f));
		lavaSpawn.setSpeed(new RandomJitter(5.0f, 0.1f));
		lavaSpawn.setDirection(new Force(Vector32.of(0,	0,	0), 0.01f));
		lavaSpawn.addOffset(getPosition());
		lavaSpawn.start();
		GameEngine.instance.emitterRegistry.addItem(lavaSpawn);
	}

	private void spawnFireRing() {
		// one fireball in each of four directions
		for (float a = 0; a < Math.PI * 2; a += Math.PI / 2) {
			Vector32 offset = Vector32.of(0, 0, 0);
			offset.x = (float) Math.cos(a);
			offset.y = (float) Math.sin(a);

			FireballCaster fireball = new FireballCaster();
			// Each fireball starts 4 units out from the boss along its offset and is registered in
			// pathRegistry.
			fireball.setPosition(getPosition().copy2().add(offset.copy2().scale(4.0f)));
			fireball.setVelocity(offset.scale(0.2f));
			fireball.setMaxLife(15.0f);
			GameEngine.instance.pathRegistry.addItem(fireball);
		}

		// Lava burst directed along +z, not stored, lasting up to 30.0.
		ParticleEmitter lavaSpawn = new ParticleEmitter(LavaBall.class, true);
		lavaSpawn.setScale(new RandomJitter(30, 3));
		lavaSpawn.setMaxParticles(30);
		lavaSpawn.setStartTime(0);
		lavaSpawn.setMaxDuration(30.0f);
		lavaSpawn.setJitter(4);
		lavaSpawn.setGravity(Vector32.SCRATCH.setXYZ(1,	1,	1).scale(0.2f));
		lavaSpawn.setSpeed(new RandomJitter(5.0f, 0.1f));
		lavaSpawn.setDirection(new Force(Vector32.of(0,	0,	1), 0.2f));
		lavaSpawn.addOffset(getPosition());
		lavaSpawn.start();
		GameEngine.instance.emitterRegistry.addItem(lavaSpawn);
	}

	@Override
	protected void updateBehavior() {
		// The pose is chosen only on every tenth tick: the missile launcher uses the arm-up pose
		// and the other three attacks use the right-arm pose.
		if (tickTimer % 10 == 0.0f) {
			if (state == AiState.Shooting && currentWeapon == summonAttack) {
				currentBehavior = this.shootRightArm;
			} else if (state == AiState.Shooting && currentWeapon == spitAttack) {
				currentBehavior = this.shootRightArm;
			} else if (state == AiState.Shooting && currentWeapon == armUpAttack) {
				currentBehavior = this.shootArmUp;
			} else if (state == AiState.Shooting && currentWeapon == slamAttack) {
				currentBehavior = this.shootRightArm;
			} else {
				super.updateBehavior();
			}
		}
	}

	@Override
	protected UpgradableTurret pickWeapon() {
		// The roll below uses these local chances, which are raised for a near or weakened boss.
		int slamAttackChance = 10;
		int summonAttackChance = 60;
		int spitAttackChance = 40;
		int armUpAttackChance = 30;

		UpgradableTurret weapon = null;
		// Priority order: a queued pendingTarget, then the last weapon while it is not waiting,
		// then a new roll.
		if (pendingTarget != null) {
			weapon = pendingTarget;
		} else if (lastWeapon != null && !lastWeapon.isWaiting()) {
			weapon = lastWeapon;
		} else {
			// A 10 percent roll starts fireball mode instead, leaving weapon null.
			if (LcgRandom.instance.nextInt(100) < 10) {
				updateLevelStats();
			} else {

				ArrayList<UpgradableTurret> possibleWeapons = new ArrayList<UpgradableTurret>();

				// Within 20 units the slam always qualifies; this check wins over the low-health
				// boost, which applies only at longer range.
				if (getTarget().getPosition().distanceTo(getPosition()) < 20) {
					slamAttackChance = 100;
				} else if (getHealthPercent() < 50) {
					armUpAttackChance = 60;
					spitAttackChance = 100;
					summonAttackChance = 100;
				}

				// One roll r is shared, so every attack whose chance exceeds r qualifies; r = 35
				// at default chances qualifies spit (40) and summon (60), and one of them is
				// picked at random.
				int r = LcgRandom.instance.nextInt(100);
				if (r < slamAttackChance) {
					possibleWeapons.add(slamAttack);
				}

				if (r < spitAttackChance) {
					possibleWeapons.add(spitAttack);
				}

				if (r < armUpAttackChance) {
					possibleWeapons.add(armUpAttack);
				}

				if (r < summonAttackChance) {
					possibleWeapons.add(summonAttack);
				}

				// If nothing qualifies, as when r is 60 or more at default chances, summon is
				// used.
				weapon = summonAttack;
				if (!possibleWeapons.isEmpty()) {
					weapon =
							possibleWeapons
									.get(LcgRandom.instance.nextInt(possibleWeapons.size()));
				}

				// Without sight of the target only the missile launcher survives; the other three
				// become null.
				if (!canSeeTarget(attackRange, false, true)) {
					if (weapon == spitAttack) {
						weapon = null;
					}

					if (weapon == summonAttack) {
						weapon = null;
					}

					if (weapon == slamAttack) {
						weapon = null;
					}
				}
				// lastWeapon records the pick, even null, so a later call reuses it only if it is
				// a weapon that is not waiting.
				lastWeapon = weapon;
			}
		}

		return weapon;
	}

	@Override
	public void update(float t) {
		// The self-destruct runs once, because isMiniBoss is cleared when it fires.
		if (isMiniBoss && this.getHealthPercent() < 65) {
			// self destruct
			isMiniBoss = false;
			// Self-destruct order: fire ring, release blocking, stop moving, run onDeath, then
			// mark dead with health -1.
			spawnFireRing();
			setInteraction(BlockType.NoBlock);
			locked = false;
			resetVelocity();
			onDeath();
			bossState = BossState.None;
			state = AiState.Dead;
			health = -1.0f;
		}

		// cooldownTimer drops by one each update; reaching zero turns retargetOnSight back on.
		if (cooldownTimer > 0) {
			cooldownTimer--;
			if (cooldownTimer == 0) {
				retargetOnSight = true;
			}
		}

		if (this.isAwake() && !isDead()) {
			// Every 30 ticks, a target farther than proximityRange (48) plus a roll of 10 or less
			// (11 of 100 values) starts fireball mode.
			if (tickTimer % 30 == 0) {

				if (getTarget().getPosition().distanceTo(getPosition()) > proximityRange && LcgRandom.instance.nextInt(100) <= meleeChance) {
					updateLevelStats();
				}

				// A separate roll of 10 or less starts a 450-tick cooldown with retargetOnSight
				// off.
				if (LcgRandom.instance.nextInt(100) <= shootChance2) {
					cooldownTimer = cooldownTicks;
					retargetOnSight = false;
				}
			}
		}

		// idleTime grows while the tile from getPrimaryPool is unchanged and resets on any move;
		// updateLevelStats compares it with 900.
		if (idleBounds.equalsVector(getPrimaryPool())) {
			idleTime += t;
		} else {
			idleTime = 0.0f;
			idleBounds.setFrom(getPrimaryPool());
		}

		super.update(t);
	}

	@Override
	public void takeDamage(float damage, boolean critical) {
		super.takeDamage(damage, critical);
	}

	/**
	 * Tick of the last facing change; updateFacing also refreshes it.
	 */
	private float lastAttackTime;

	// Facing changes at most once every 30 ticks.
	@Override
	public void setDirection(Direction facing) {
		// With the last change at tick 100, a new facing is accepted only after tick 130.
		if (tickTimer - lastAttackTime > 30.0f) {
			lastAttackTime = tickTimer;
			super.setDirection(facing);
		}
	}

	@Override
	public void render(Canvas canvas, int depthHint, int stackDepth) {
		// Drawn only outside FireballMode and MiniBossEnd, and only while alive and not removed.
		if (bossState != BossState.FireballMode && bossState != BossState.MiniBossEnd) {
			if (state != AiState.Dead && !isDead() && !isRemoved()) {
				super.render(canvas, depthHint, stackDepth);
			}
		}
	}

	@Override
	public void onHit(Missile m, float damage) {
		// Hits have no effect during fireball mode.
		if (bossState != BossState.FireballMode) {
			super.onHit(m, damage);
		}
	}

	/**
	 * Adds nothing to turretArray; pickWeapon chooses among the four attack fields instead.
	 */
	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turretArray) {
	}
	
	private final int baseDelay;
	private final int proximityRange;
	private final int meleeChance;
	private final int shootChance2;
	private final int armUpChance;
	private final int spitChance;
	private final int summonChance;
	private final int fireRange;
	
	/**
	 * Ticks left before retargetOnSight is restored; 0 means no cooldown is running.
	 */
	private int cooldownTimer;
	private final int phaseCount;
	private final int cooldownTicks;

	private ParticleEmitter chargeEffectOne;
	private ParticleEmitter chargeEffectTwo;
	/**
	 * Last tile seen by update, compared on each update to measure idle time.
	 */
	private final ShortVector3 idleBounds;
	/**
	 * Holds -1 in x until setPositionBox records the first spawn tile, which is the jump-back
	 * destination.
	 */
	private final ShortVector3 fireballTarget;
	private float idleTime;
	/**
	 * Returned by getFirePosition, so callers get the same instance, overwritten by the next call.
	 */
	Vector32 scratchVectorA;
	com.ice.core.Vector32 scratchVectorB;

	@Override
	public ShortVector3 getPositionCopy() {
		return super.getPositionCopy();
	}

	@Override
	public void setPositionBox(ShortVector3 spawnTile) {
		super.setPositionBox(spawnTile);
		// Only the first placement is recorded, so the jump back in updateLevelStats leaves the
		// target unchanged.
		if (fireballTarget.x == -1) {
			fireballTarget.setFrom(spawnTile);
		}
	}

	@Override
	public String getEnemyType() {
		return "ENMY_FIRELEMENTAL";
	}

	@Override
	public void think(float t) {
		// Any active mode forces Custom state on every think, before the checks below run.
		if (bossState != BossState.None) {
			state = AiState.Custom;
		}

		if (this.isAwake() && state == AiState.Custom) {
			if (bossState == BossState.FireballMode) {
				startShooting();
			}

			// With no mode and Custom state, the boss returns to None and reapplies primaryEffect
			// as its behavior.
			if (bossState == BossState.None) {
				state = AiState.None;
				this.currentBehavior = this.primaryEffect;
				applyBehavior();
			}
		}

		super.think(t);
	}

	@Override
	public void init() {
		super.init();

		// Poses are built here, so both fields hold null until init has run.
		shootRightArm = new AnimatedItem(new Entity("fire_elemental", "fireelemental_shoot_rightarm"));
		shootArmUp = new AnimatedItem(new Entity("fire_elemental", "fireelemental_shoot_armup"));
	}

	/**
	 * For the slam, spit and summon attacks the point lies ahead along the facing and
	 * to the side; otherwise it lies 2.5 above the position.
	 */
	@Override
	public Vector32 getFirePosition() {
		if (currentWeapon == slamAttack || currentWeapon == spitAttack || currentWeapon == summonAttack) {
			// Slam, spit and summon fire from 2.5 along the facing plus 1.5 along the facing
			// rotated clockwise twice.
			scratchVectorA.copyFrom(getPosition());
			// Vector32.SCRATCH is used as shared scratch space here and is overwritten.
			Vector32.SCRATCH.copyFrom(getFacing().toVector()).scale(2.5f);
			scratchVectorA.add(Vector32.SCRATCH);
			Vector32.SCRATCH.copyFrom(getFacing().rotateClockwise().rotateClockwise().toVector())
					.scale(1.5f);
			scratchVectorA.add(Vector32.SCRATCH);
			return scratchVectorA;
		}

		// Other attacks fire from 2.5 above the position.
		scratchVectorB.copyFrom(getPosition()).addZ(2.5f);
		return scratchVectorB;
	}

	@Override
	public void onDeath() {
		super.onDeath();
	}

	@Override
	public void die() {
		super.die();

		// Charge effects are stopped first, then a fire ring, an explosion burst and an upward
		// FireBullet burst mark the death.
		clearChargeEffects();

		spawnFireRing();

		ParticleEmitter deathEmitter = new ParticleEmitter(Explosion.class, true);
		deathEmitter.setScale(new RandomJitter(60, 4f));
		deathEmitter.setMaxParticles(20);
		deathEmitter.setStartTime(5);
		deathEmitter.addOffset(getPosition());
		deathEmitter.setMaxDuration(16.0f);
		deathEmitter.setGravity(Vector32.SCRATCH.setXYZ(2,	2,	2));
		deathEmitter.setSpeed(new RandomJitter(25, 30));
		deathEmitter.setDirection(new Force(Vector32.of(0,	0,	0), .15f));
		GameEngine.instance.emitterRegistry.addItem(deathEmitter);
		deathEmitter.start();

		deathEmitter = new ParticleEmitter(FireBullet.class, true);
		deathEmitter.setScale(new RandomJitter(180, 40));
		deathEmitter.setMaxParticles(60);
		deathEmitter.setStartTime(5);
		deathEmitter.addOffset(getPosition());
		deathEmitter.setMaxDuration(16.0f);
		deathEmitter.setJitter(2);
		deathEmitter.setGravity(Vector32.SCRATCH.setXYZ(1,	1,	0).scale(0.4f));
		deathEmitter.setSpeed(new RandomJitter(35, 0));
		deathEmitter.setDirection(new Force(Vector32.of(0,	0,	1), 0.5f));
		GameEngine.instance.emitterRegistry.addItem(deathEmitter);
		deathEmitter.start();
	}

	@Override
	public void resetState() {
		super.resetState();
	}

	@Override
	protected void updateFacing() {
		// Refreshing lastAttackTime here makes setDirection ignore changes for the next 30 ticks.
		lastAttackTime = tickTimer;
		super.updateFacing();
	}
}
