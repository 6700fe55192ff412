/*
 * Boss-style enemy that alternates between normal combat, driven by the inherited AI with five
 * spell weapons picked at random in pickWeapon, and a teleport phase tracked in phase2. update
 * rolls on a timer to start teleportNearPlayer, which fills the path and switches to TeleportMode;
 * think then calls tickTeleport every tick until arrival restores normal movement. Minions
 * registered through addMinion are enraged, consumed for healing, commanded or killed at set
 * points, and all die with the elemental. On its first update it also groups level spawner
 * entities by key into spawnerMap.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.AiState;
import com.ice.unit.ai.CombatUnit;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.DrawableRegistry;
import com.ice.engine.BlockType;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.missiles.PlayerMissile;
import com.ice.snorms.level.Player;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.effects2.Teleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DarkElemental extends Enemy {
	/**
	 * Any value but None makes think force the Custom state, and render hides the unit in
	 * TeleportMode and MiniBossEnd.
	 */
	private Phase phase2 = Phase.None;
	private final FireballSpell fireballAttack = new FireballSpell(this);
	private final RockWaveAttack dashAttack = new RockWaveAttack(this);
	private final MissileLauncher summonAttack = new MissileLauncher(this);
	private final FireballArcSpell missileAttack = new FireballArcSpell(this);
	private final FireballAttack stompAttack = new FireballAttack(this);
	/**
	 * Counts think ticks spent in TeleportMode; it is reset to 0 both when a teleport starts and
	 * when it ends.
	 */
	private int teleportTimer = 0;
	/**
	 * Filled only by addMinion and never pruned, so dead minions stay in the list and every loop
	 * over it checks isDead first.
	 */
	private final ArrayList<Enemy> minions = new ArrayList<Enemy>();
	/**
	 * Built once on the first update; maps a spawner key such as "mob_1" or "mob_1_a" to the
	 * entities found for it.
	 */
	private final HashMap<String, ArrayList<Entity>> spawnerMap = new HashMap<String, ArrayList<Entity>>();
	private float elapsedTime = 0;
	private final int attackDelay = 20;
	private final int chaseRange = 56;
	private final int wanderRange2 = 20;
	private final int teleportDelay = 30;
	private final int summonRange = 60;
	private final int meleeRange = 20;
	private final int maxMinions = 10;
	/**
	 * Starts at 10 and loses one per successful command roll; the roll nextInt(100) <= summonsLeft
	 * * 2 passes 21 times in 100 at 10 and once in 100 at 0, and can no longer pass once the value
	 * is negative.
	 */
	private int summonsLeft = 10;
	private final int visionRange = 80;
	private final int burstCount2 = 7;
	private final int stepSize = 1;
	/**
	 * Counted down once per update; when it reaches 0, retargetOnSight is switched back on.
	 */
	private int summonCooldown = 0;
	private final int shotInterval = 2;
	/**
	 * 450 updates, the cooldown set by the random roll in update.
	 */
	private final int rageDuration = 15 * 30;
	private boolean boss2 = false;
	/**
	 * lastPos and stillTime together measure how long the primary pool position has stayed
	 * unchanged, summing delta while it does.
	 */
	private final ShortVector3 lastPos = ShortVector3.zero();
	/**
	 * (-1, -1, -1) means no box is recorded yet; the first setPositionBox stores the box, and the
	 * stuck fallback in teleportNearPlayer jumps back to it.
	 */
	private final ShortVector3 targetPos = ShortVector3.obtain(-1, -1, -1);
	private float stillTime = 0;

	public DarkElemental(String name,
			Map<PropertyConfig, ValueConfig> levelData) {
		super(name, levelData);
		canRetreat = false;
		stunTicks = 30;
		retreatChance = 0;
		active2 = false;
		visible = false;
		stopWhenIdle = false;
		effectChance = 0;
		pathRetryInterval = 0;
		// Starts with the slow default movement (step scale 8, mobility 0.2), which a teleport
		// raises to 1 and 1 until arrival.
		resetMovement();
		fireballAttack.reloadTime = 30;
		dashAttack.reloadTime = 30;
		summonAttack.reloadTime = 30;
		missileAttack.reloadTime = 30;
		stompAttack.reloadTime = 30;
		if (getSpecials().contains("boss1")) {
			boss2 = true;
		}
		// Clears any inherited path so that only teleport routes ever fill it.
		this.path.clear();
	}

	/**
	 * Does nothing while a teleport is already running in the Custom state. Otherwise it either
	 * falls back to the recorded home box when stuck for more than 900 time units, or starts a
	 * teleport toward the target's cell.
	 */
	private void teleportNearPlayer() {
		if (phase2 != Phase.TeleportMode || this.state != AiState.Custom) {
			// stuck in place for too long: jump back to the first known box
			if (stillTime > 30 * 30 && targetPos.x != -1) {
				spawnBurst();
				setPositionBox(targetPos.copy4());
				phase2 = Phase.None;
			} else {
				state = AiState.Custom;
				phase2 = Phase.TeleportMode;
				// The destination is the target's current cell; the route is built from the
				// elemental's own position to it.
				final ShortVector3 targetCell = getTarget().getPositionCopy()
						.copy4();
				teleportTimer = 0;
				path.clear();
				final PoolableStack<ShortVector3> route = buildRoute(position
						.toIntVector(), targetCell);
				// Routes of 8 cells or fewer are ignored and TeleportMode is left again.
				if (route.isEmpty() || route.getSize() <= 8) {
					phase2 = Phase.None;
				} else {
					// Each route cell is handed to path.set in route order, so tickTeleport's
					// followPath walks the route from its start.
					for (int i = 0; i < route.getSize(); i++) {
						path.set(route.get(i).toVector());
					}
					// Until arrival the elemental stops aiming, moves at full speed, blocks no one
					// and is unlocked; tickTeleport reverses these settings when the teleport
					// ends.
					setAiming(false);
					pathStepScale = 1;
					this.mobility = 1;
					onReset2();
					setInteraction(BlockType.NoBlock);
					locked = false;
					spawnBurst();
					// Enraged minions are exactly the ones tickTeleport kills when the timer
					// reaches 90.
					for (int i = 0, size = minions.size(); i < size; i++) {
						final Enemy enemy = minions.get(i);
						if (!enemy.isDead()) {
							enemy.enrage();
						}
					}
				}
			}
		}
	}

	/**
	 * Plays a short effect of 5 teleport particles at the elemental's center by registering a
	 * started emitter with the engine.
	 */
	private void spawnBurst() {
		ParticleEmitter emitter;
		emitter = new ParticleEmitter(Teleport.class, true);
		emitter.setScale(new RandomJitter(60.0f, 0.0f));
		emitter.setMaxParticles(5);
		emitter.setStartTime(0);
		emitter.setMaxDuration(5.0f);
		emitter.setJitter(4);
		emitter.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 1).scale(.01f));
		emitter.setSpeed(new RandomJitter(5.0f, 0.1f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 0), .01f));
		emitter.addOffset(getCenter());
		emitter.start();
		GameEngine.instance.emitterRegistry.addItem(emitter);
	}

	/**
	 * Runs each think tick while in TeleportMode. At exactly tick 90 (teleportDelay * 3) it kills
	 * every living enraged minion and leaves a PlayerMissile at its center. After that it walks
	 * the path, and once the path is empty it retries arrival every tick until killNearbyAllies
	 * accepts it.
	 */
	private void tickTeleport() {
		teleportTimer++;
		if (teleportTimer == teleportDelay * 3) {
			for (int i = 0, size = minions.size(); i < size; i++) {
				final Enemy enemy = minions.get(i);
				if (!enemy.isDead() && enemy.isEnraged()) {
					enemy.takeDamage(Float.MAX_VALUE, true);
					final PlayerMissile missile = new PlayerMissile(enemy
							.getCenter());
					GameEngine.instance.pathRegistry.addItem(missile);
				}
			}
		}
		if (teleportTimer > teleportDelay * 3) {
			// With one step left, a burst marks the arrival point before the last move.
			if (path.getSize() == 1) {
				spawnBurst();
			}
			if (path.isEmpty()) {
				if (killNearbyAllies()) {
					phase2 = Phase.None;
					resetMovement();
					onReset2();
					setInteraction(BlockType.BlockEveryone);
					// The 30-update countdown turns retargetOnSight back on when it reaches 0.
					summonCooldown = 30;
					locked = true;
					teleportTimer = 0;
				}
			} else {
				followPath();
			}
		}
	}

	// Arrival is refused while the player stands on the spot; otherwise
	// every other unit close by is killed.
	private boolean killNearbyAllies() {
		boolean found = false;
		// True when the player is at least 8 units from the elemental's center; closer than that,
		// arrival is refused and false is returned.
		final boolean isInPlayer = !(getCenter().distanceTo(Player.instance
				.getCenter()) < 8.0);
		if (isInPlayer) {
			// Each item of soundRegistry is cast to CombatUnit, and every one other than the
			// elemental whose center lies within 8 units is killed with maximum forced damage.
			for (int i = 0; i < GameEngine.instance.soundRegistry.getItems()
					.size(); i++) {
				CombatUnit missile = (CombatUnit) GameEngine.instance.soundRegistry
						.getItems().get(i);
				if (missile != this
						&& missile.getCenter().distanceTo(getCenter()) < 8.0) {
					missile.takeDamage(Float.MAX_VALUE, true);
				}
			}
			return true;
		}
		return found;
	}

	private void resetMovement() {
		pathStepScale = 8.0f;
		mobility = .2f;
	}

	private void onReset2() {
	}

	/**
	 * Only acts on updates where elapsedTime is an exact multiple of 10. While Shooting, fireball
	 * and summon use attackUp and missile and dash use attackRight; stompAttack and every other
	 * state fall through to the inherited behavior.
	 */
	@Override
	protected void updateBehavior() {
		if (elapsedTime % 10.0f == 0.0f) {
			if (state == AiState.Shooting && currentWeapon == fireballAttack) {
				currentBehavior = attackUp;
			} else if (state == AiState.Shooting
					&& currentWeapon == missileAttack) {
				currentBehavior = attackRight;
			} else if (state == AiState.Shooting
					&& currentWeapon == summonAttack) {
				currentBehavior = attackUp;
			} else if (state == AiState.Shooting && currentWeapon == dashAttack) {
				currentBehavior = attackRight;
			} else {
				super.updateBehavior();
			}
		}
	}

	/**
	 * A pending target is used first, then the last weapon while it is not waiting. Otherwise one
	 * roll r in 0..99 builds the candidate list: for r = 15, missile, summon, fireball and dash
	 * qualify; for r = 5 all five qualify; for r = 45 only fireball; for r >= 60 none, so
	 * fireballAttack is kept.
	 */
	@Override
	protected UpgradableTurret pickWeapon() {
		UpgradableTurret c = null;
		if (pendingTarget != null) {
			c = pendingTarget;
		} else {
			if (lastWeapon != null && !lastWeapon.isWaiting()) {
				c = lastWeapon;
			} else {
				getTarget().getCenter().distanceTo(getCenter());
				ArrayList<UpgradableTurret> nearWeapons = new ArrayList<UpgradableTurret>();
				getTarget().getCenter().distanceTo(getCenter());
				int r = LcgRandom.instance.nextInt(100);
				if (r < 30) {
					nearWeapons.add(missileAttack);
				}
				if (r < 20) {
					nearWeapons.add(summonAttack);
				}
				if (r < 60) {
					nearWeapons.add(fireballAttack);
				}
				if (r < 20) {
					nearWeapons.add(dashAttack);
				}
				if (r < 10) {
					nearWeapons.add(stompAttack);
				}
				c = fireballAttack;
				if (!nearWeapons.isEmpty()) {
					c = nearWeapons.get(LcgRandom.instance.nextInt(nearWeapons
							.size()));
				}
				// Without sight of the target, missile and dash picks become null. That null is
				// also stored in lastWeapon, so the next call rolls again.
				if (!canSeeTarget(attackRange, false, true)) {
					if (c == missileAttack) {
						c = null;
					}
					if (c == dashAttack) {
						c = null;
					}
				}
				lastWeapon = c;
			}

		}
		return c;
	}

	@Override
	public void update(float delta) {
		// elapsedTime is 0 only before the first increment at the end of update, so the spawner
		// scan below normally runs once.
		if (elapsedTime == 0) {
			for (int i = 0; i < DrawableRegistry.instance.drawables.size(); i++) {
				Entity m = DrawableRegistry.instance.drawables
						.get(i);
				final String name = m.getName();
				// Only drawables whose level is named "dark_elemental" are grouped.
				if (name != null && m.getLevel().getName().equals("dark_elemental")) {
					String spawnerKey = "";
				final String spawnType = m.getLevel()
						.getPath();
				// Names starting with "bspawn_1" get the "_1" key family and all others get "_2";
				// the spawn type path picks the key stem, and an unmatched path leaves the key
				// empty so the entity is skipped.
				if (name.startsWith("bspawn_1")) {
					if (spawnType.equals("spawner_mob")) {
						spawnerKey = "mob_1";
					}
					if (spawnType.equals("spawner_missile")) {
						spawnerKey = "missile_1";
					}
					if (spawnType.equals("spawnerground_poisonfountain")) {
						spawnerKey = "poison_1";
					}
					if (spawnType.equals("spawnerground_firefountain")) {
						spawnerKey = "fire_1";
					}
					if (spawnType.equals("spawner_fireball")) {
						spawnerKey = "fireball_1";
					}
					if (spawnType.equals("spawnerground_missile")) {
						spawnerKey = "artillery_1";
					}
				} else {
					if (spawnType.equals("spawner_mob")) {
						spawnerKey = "mob_2";
					}
					if (spawnType.equals("spawner_missile")) {
						spawnerKey = "missile_2";
					}
					if (spawnType.equals("spawnerground_poisonfountain")) {
						spawnerKey = "poison_2";
					}
					if (spawnType.equals("spawnerground_firefountain")) {
						spawnerKey = "fire_2";
					}
					if (spawnType.equals("spawner_fireball")) {
						spawnerKey = "fireball_2";
					}
					if (spawnType.equals("spawnerground_missile")) {
						spawnerKey = "artillery_2";
					}
				}
					if (spawnerKey.length() > 0) {
					if (!spawnerMap.containsKey(spawnerKey)) {
						spawnerMap.put(spawnerKey,
								new ArrayList<Entity>());
					}
					spawnerMap.get(spawnerKey).add(m);
					// Suffixes build on each other: a "spawner_mob" entity named "bspawn_1_a_b_x"
					// is added under "mob_1", "mob_1_a" and "mob_1_a_b".
					if (name.contains("_a_")) {
						spawnerKey += "_a";
						if (!spawnerMap.containsKey(spawnerKey)) {
							spawnerMap.put(spawnerKey,
									new ArrayList<Entity>());
						}
						spawnerMap.get(spawnerKey).add(m);
					}
					if (name.contains("_b_")) {
						spawnerKey += "_b";
						if (!spawnerMap.containsKey(spawnerKey)) {
							spawnerMap.put(spawnerKey,
									new ArrayList<Entity>());
						}
						spawnerMap.get(spawnerKey).add(m);
					}
					if (name.contains("_c_")) {
						spawnerKey += "_c";
						if (!spawnerMap.containsKey(spawnerKey)) {
							spawnerMap.put(spawnerKey,
									new ArrayList<Entity>());
						}
						spawnerMap.get(spawnerKey).add(m);
					}
				}
				}
			}
		}

		// A boss1 elemental ends itself once health falls below 65 rather than fighting to zero;
		// boss2 is cleared so this runs once.
		if (boss2 && getHealth() < 65.0f) {
			boss2 = false;
			spawnBurst();
			setInteraction(BlockType.NoBlock);
			locked = false;
			resetVelocity();
			die();
			phase2 = Phase.None;
			state = AiState.Dead;
			this.health = -1;
		}
		if (summonCooldown > 0) {
			summonCooldown--;
			if (summonCooldown == 0) {
				retargetOnSight = true;
			}
		}
		// Runs on updates where elapsedTime is an exact multiple of 30, such as every 30th update
		// when delta is always 1.
		if (isAwake() && !isDead() && elapsedTime % 30.0f == 0) {
			for (int i = 0, size = minions.size(); i < size; i++) {
				final Enemy enemy = minions.get(i);
				// Converted minions within 16 units are consumed: the elemental heals twice their
				// kill value, then kills them.
				if (!enemy.isDead() && enemy.isConverted()) {
					if (enemy.getCenter().distanceTo(getCenter()) < 16.0) {
						heal((int) (enemy.getKillValue() * 2));
						enemy.takeDamage(Float.MAX_VALUE, true);
					}
				}
			}
			final double distance = getTarget().getCenter().distanceTo(
					getCenter());
			// Beyond 56 units from the target, the roll nextInt(100) <= 14 starts a teleport 15
			// times in 100; closer in, <= 2 starts one 3 times in 100.
			if (distance > chaseRange) {
				if (LcgRandom.instance.nextInt(100) <= 14) {
					teleportNearPlayer();
				}
			} else {
				if (elapsedTime % 30.0f == 0
						&& LcgRandom.instance.nextInt(100) <= 2) {
					teleportNearPlayer();
				}
			}
			// Five times in 100, retargetOnSight is switched off for the 450-update cooldown.
			if (LcgRandom.instance.nextInt(100) <= 4) {
				summonCooldown = rageDuration;
				retargetOnSight = false;
			}
			if (getHealth() < 80.0f) {
				if (LcgRandom.instance.nextInt(100) <= summonsLeft * 2) {
					summonsLeft--;
					commandMinions();
				}
			}
		}
		// stillTime feeds the stuck check in teleportNearPlayer and is cleared whenever the
		// position changes.
		if (lastPos.equalsVector(getPrimaryPool())) {
			stillTime += delta;
		} else {
			stillTime = 0;
			lastPos.setFrom(getPrimaryPool());
		}
		super.update(delta);
		// elapsedTime advances only after super.update, so every check in this call sees the time
		// from before the increment.
		elapsedTime += delta;
	}

	private float lastHitTime = 0.0f;

	@Override
	public void takeDamage(final float amount, final boolean force) {
		super.takeDamage(amount, force);
	}

	/**
	 * A new direction is accepted only when more than 30 time units have passed since lastHitTime.
	 * For example, with lastHitTime 0 a call at 31 is accepted and the next one must come after
	 * 61. updateFacing also resets lastHitTime, which restarts the wait.
	 */
	@Override
	public void setDirection(final Direction direction) {
		if (this.elapsedTime - this.lastHitTime > 30.0f) {
			this.lastHitTime = this.elapsedTime;
			super.setDirection(direction);
		}

	}

	/**
	 * Draws nothing while teleporting, in MiniBossEnd, or when dead or removed.
	 */
	@Override
	public void render(final Canvas canvas, final int originX, final int originY) {
		if (phase2 == Phase.TeleportMode || phase2 == Phase.MiniBossEnd
				|| this.state == AiState.Dead || isDead() || isRemoved()) {
		} else {
			super.render(canvas, originX, originY);
		}
	}

	@Override
	public void onHit(Missile sender, float amount) {
		// During a teleport only a tenth of the damage is passed on, so a hit of 50 counts as 5.
		if (phase2 == Phase.TeleportMode) {
			super.onHit(sender, amount / 10.0f);
		} else {
			super.onHit(sender, amount);
		}
	}

	public void addMinion(final Enemy enemy) {
		minions.add(enemy);
	}

	/**
	 * Adds nothing to the supplied list; this enemy's weapons are the five spell fields chosen in
	 * pickWeapon.
	 */
	@Override
	public void addWeapons(ArrayList<UpgradableTurret> weapons) {
	}

	@Override
	public ShortVector3 getPositionCopy() {
		return super.getPositionCopy();
	}

	/**
	 * The first box ever set becomes the home box; later calls leave targetPos unchanged.
	 */
	@Override
	public void setPositionBox(ShortVector3 box) {
		super.setPositionBox(box);
		if (targetPos.x == -1) {
			targetPos.setFrom(box);
		}
	}

	public boolean isBoss2() {
		return boss2;
	}

	@Override
	public String getEnemyType() {
		return "ENMY_DARKELEMENTAL";
	}

	/**
	 * Returns the number of minions that are not dead; it is 0 for an empty list.
	 */
	public int updateLevelStats() {
		int count = 0;
		for (int i = 0, size = minions.size(); i < size; i++) {
			final Enemy enemy = minions.get(i);
			count = !enemy.isDead() ? count + 1 : count;
		}
		return count;
	}

	public void commandMinions() {
		for (int i = 0, size = minions.size(); i < size; i++) {
			final Enemy enemy = minions.get(i);
			if (!enemy.isDead()) {
				enemy.reinitialize(this);
			}
		}
	}

	/**
	 * Returns the map itself, so callers see the first-update grouping and any changes made to it.
	 */
	public HashMap<String, ArrayList<Entity>> getSpawnerMap() {
		return spawnerMap;
	}

	/**
	 * A non-None phase forces the Custom state before any checks. Custom with phase None, after a
	 * teleport ends or is refused, drops back to state None and applies primaryEffect before the
	 * inherited think runs.
	 */
	@Override
	public void think(float delta) {
		if (phase2 != Phase.None) {
			this.state = AiState.Custom;
		}
		if (isAwake() && this.state == AiState.Custom) {
			if (phase2 == Phase.TeleportMode) {
				tickTeleport();
			}
			if (phase2 == Phase.None) {
				state = AiState.None;
				currentBehavior = primaryEffect;
				applyBehavior();
			}
		}
		super.think(delta);
	}

	/**
	 * Reused result vectors: getFirePosition returns the same object on each call, so its value
	 * changes on the next call.
	 */
	Vector32 tmpVecA = Vector32.zero(), tmpVecB = Vector32.zero();

	@Override
	public void init() {
		super.init();
		// The animations are created after super.init and are then used by updateBehavior while
		// Shooting.
		this.attackRight = new AnimatedItem(new com.ice.a.draw.Entity("dark_elemental",
				"darkelemental_attackright"));
		this.attackUp = new AnimatedItem(new com.ice.a.draw.Entity("dark_elemental",
				"darkelemental_attackup"));
	}

	@Override
	public Vector32 getFirePosition() {
		// Missile, stomp and dash fire from the center moved 2.5 along the facing and 1.5 along
		// the facing turned clockwise twice; a facing vector of (1,0,0) contributes (2.5,0,0) plus
		// 1.5 times the turned vector. All other weapons fire from 2.5 above the center.
		if (this.currentWeapon == this.missileAttack
				|| this.currentWeapon == this.stompAttack
				|| this.currentWeapon == this.dashAttack) {
			this.tmpVecA.copyFrom(getCenter());
			// Vector32.SCRATCH is used as scratch and overwritten here, as in spawnBurst and onDeath.
			Vector32.SCRATCH.copyFrom(getFacing().toVector()).scale(2.5f);
			this.tmpVecA.add(Vector32.SCRATCH);
			Vector32.SCRATCH.copyFrom(
					getFacing().rotateClockwise().rotateClockwise()
							.toVector()).scale(1.5f);
			this.tmpVecA.add(Vector32.SCRATCH);
			return this.tmpVecA;
		} else {
			this.tmpVecB.copyFrom(getCenter()).addZ(2.5f);
			return this.tmpVecB;
		}
	}

	@Override
	public void die() {
		super.die();
	}

	@Override
	public void onDeath() {
		// After the inherited death handling, it plays a teleport burst, an explosion of 20
		// particles and a fire effect of 60 particles, then kills every living minion.
		super.onDeath();
		onReset2();
		spawnBurst();

		ParticleEmitter emitter = new ParticleEmitter(Explosion.class, true);
		emitter.setScale(new RandomJitter(60.0f, 4.0f));
		emitter.setMaxParticles(20);
		emitter.setStartTime(5);
		emitter.addOffset(getCenter());
		emitter.setMaxDuration(16.0f);
		emitter.setGravity(Vector32.SCRATCH.setXYZ(2, 2, 2));
		emitter.setSpeed(new RandomJitter(25.0f, 30.0f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 0), .15f));
		GameEngine.instance.emitterRegistry.addItem(emitter);
		emitter.start();

		emitter = new ParticleEmitter(FireBullet.class, true);
		emitter.setScale(new RandomJitter(180.0f, 40.0f));
		emitter.setMaxParticles(60);
		emitter.setStartTime(5);
		emitter.addOffset(getCenter());
		emitter.setMaxDuration(16.0f);
		emitter.setJitter(2);
		emitter.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 0).scale(.4f));
		emitter.setSpeed(new RandomJitter(35.0f, 0.0f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 1), .5f));
		GameEngine.instance.emitterRegistry.addItem(emitter);

		emitter.start();
		for (int i = 0, size = minions.size(); i < size; i++) {
			final Enemy enemy = minions.get(i);
			if (!enemy.isDead()) {
				enemy.takeDamage(Float.MAX_VALUE, true);
			}
		}
	}

	@Override
	protected void updateFacing() {
		this.lastHitTime = this.elapsedTime;
		super.updateFacing();
	}

	@Override
	public void resetState() {
		super.resetState();
	}

	/**
	 * Both are assigned in init and stay null until it runs.
	 */
	protected AnimatedItem attackRight, attackUp;
}
