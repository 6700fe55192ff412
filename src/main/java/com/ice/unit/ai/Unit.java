/*
 * Base for game units that carry health and die. A missile hit goes through onHit, which may roll
 * a miss and otherwise pushes the unit away from the missile via knockBack, at most once per hit
 * window. computeDamage separately turns a missile into a damage amount from armor and per-type
 * resistances. takeDamage lowers health and either calls die, which spawns particles, turns off
 * collision and activity and runs the death script, or runs the hurt script. update counts down
 * the cooldown and applies damage below the floor, and render draws a health bar.
 */
package com.ice.unit.ai;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.Canvas;
import com.ice.a.material.MaterialDef;
import com.ice.a.particle.RandomJitter;
import com.ice.a.particle.RandomParticleFactory;
import com.ice.a.particle.RandomTextureParticle;
import com.ice.ai.chase.Chaser;
import com.ice.combat.Missile;
import com.ice.core.Log2;
import com.ice.core.LcgRandom;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.DamageType2;
import com.ice.lighting.Tile;
import com.ice.math.Force;
import com.ice.math.PhysicalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Unit extends PhysicalEntity {

	public static boolean debugDisabled = false;

	// Set when the player comes back at a checkpoint.
	public static boolean respawning = false;

	protected float health;
	protected boolean invulnerable = false;
	protected boolean stunned = false;
	protected boolean silenced = false;
	protected boolean dead = false;
	
	/**
	 * -1 means not yet recorded; the first setHealth call stores its argument here, and render
	 * treats it as a full health bar.
	 */
	protected float maxHealthSnapshot = -1;

	/**
	 * Resistance fraction per damage type; computeDamage clamps each value to 0..1, and a type
	 * missing from the map counts as 0.
	 */
	protected HashMap<DamageType2,Float> damageResistances = new HashMap<DamageType2,Float>();
	
	/**
	 * Reduced by a missile's weight and clamped to 0..1 in computeDamage; any value above 0 makes
	 * isArmored true.
	 */
	protected float armor = 0.0f;
	
	protected AnimatedItem primaryEffect = null;
	protected List<AnimatedItem> effects = null;
	protected AnimatedItem deathEffect = null;
	protected AnimatedItem onDeathAction = null;

	/**
	 * Decremented once per update until it reaches 0.
	 */
	protected int hitCooldown = 0;
	protected int respawnTicks = 60;
	
	protected List<ArgbColor> particles = new ArrayList<ArgbColor>();

	/**
	 * Size of a large particle burst; a value of 0 or less turns spawnParticles off.
	 */
	protected int particleCount = 10;

	/**
	 * Subtracted from a missile's range in onHit; knockback happens only when the range exceeds
	 * it.
	 */
	protected float damageThreshold = 0.0f;

	protected int hitChance = 2; // in percent, 0-100

	/**
	 * Created on first use by startFlash or stopFlash, and only while flashEnabled is true.
	 */
	private Chaser flashTimer = null;

	protected boolean flashEnabled = true;

	protected float maxHealth = 10000.0f;
	
	/**
	 * Used by render as the health bar width in pixels; -1 hides the bar.
	 */
	protected int lastHitTick = -1;

	protected ArgbColor tint = ArgbColor.RED;

	/**
	 * Time of the last knockback; knockBack ignores hits until more than getHitWindow() has
	 * elapsed since then.
	 */
	protected float lastDamageTime = Float.MIN_VALUE;

	// Set for units the game follows (a unit that hides or waits as a decoy clears it).
	protected boolean tracked = false;

	protected boolean collidable = true;

	// Side the unit fights on; the player's units are team 1.
	protected int team = 0;

	// Rank of the unit among the entities of its cell; units rank above plain sprites.
	protected int priority = 0;

	/**
	 * Reused as the result of createTint, so each call overwrites the vector returned by the
	 * previous one.
	 */
	private final Vector32 stateTimer = Vector32.zero();
	/* ====================================== * 
	 *                MEMBERS
	 * ====================================== */	
	
	public Unit(String id) {
		// init runs inside this constructor, before any subclass field initializers, and must
		// leave primaryEffect non-null because it is used right after.
		super(id, null);
		init();
		primaryEffect.attachTo(this);
		primaryEffect.reset();
		airResistance = 0.925f;
		tracked = true;
		setPriority(10);
	}

	/* ====================================== *
	 *               PUBLIC API
	 * ====================================== */	
	
	public abstract void init();
	
	/**
	 * Pushes the unit along direction with the given force. If the vertical velocity afterwards
	 * stays below 0.01, a small random upward force from RandomJitter(0.125, 0.0625) is added so
	 * the unit lifts off.
	 */
	private void knockBack(Vector32 direction, float force) {
		
		if(elapsed - lastDamageTime > getHitWindow()) {
			lastDamageTime = elapsed;
		}
		else {
			direction.free();
			return;
		}
		
		Force f = new Force(direction, force);
		applyForce(f);
		if(getVelocity().z < 0.01f) {
			RandomJitter j = new RandomJitter(0.125f, 0.0625f);
			f = new Force(Vector32.of(0, 0, 1), j.nextJitter());
			applyForce(f);
		}
	}
	
	/**
	 * Armor minus missile weight is clamped to 0..1, and the remaining fraction scales the
	 * missile's power. Each typed damage value is then added, reduced by the unit's clamped
	 * resistance to that type. Example: armor 0.5, weight 0.2 and power 10 give 0.7 * 10 = 7; a
	 * typed 4 with resistance 0.25 adds 3, for 10 in all.
	 */
	public float computeDamage(Missile missile) {
		float armorPercent = 1f - (this.armor - missile.getWeight() < 0 ? 0 : this.armor - missile.getWeight() > 1 
				? 1 : this.armor - missile.getWeight()); // only damage that makes it through armor is dealt
		float damage = armorPercent * missile.getPower();
		
		float damagePercent;
		for(Map.Entry<DamageType2,Float> damageMapped : missile.getDamageByType().entrySet()) {
			damagePercent = damageResistances.containsKey(damageMapped.getKey()) ? damageResistances.get(damageMapped.getKey()) : 0f;
			if(damagePercent < 0f) damagePercent = 0f;
			if(damagePercent > 1f) damagePercent = 1.0f;
			damage += (damageMapped.getValue() * (1.0f - damagePercent));
		}
		return damage;
	}
	
	@Override
	public void update(float timeslice) {
		
		// While this static switch is set, no unit updates at all, physics included.
		if(debugDisabled) {
			return;
		}
		
		super.update(timeslice);
		if(hitCooldown > 0) {
			hitCooldown--;
		}
		
		if(!isDead()) {
			// Below z -4, each time elapsed is an exact multiple of 30 the unit takes -4 times its
			// z, and -40 times its z more below -40; at z -5 that is 20 per check.
			if(elapsed % 30f == 0 && getPosition().z < -4f) {
				takeDamage(-4f * getPosition().z, true);
				if(getPosition().z < -40f) {
					takeDamage(-40f * getPosition().z, true);
				}
				if(isDead() && !(this instanceof Turret)) {
					remove();
				}
			}
		}
		
		// turrets are exempt
		if(position.z < -10f && isDead() && !isRemoved() && !(this instanceof Turret)) {
			remove();
		}
	}
	
	/**
	 * Does nothing once the unit is dead. A hit that is not fatal and exceeds a tenth of maxHealth
	 * also spawns the small particle burst; with maxHealth 10000, that takes more than 1000.
	 */
	public void takeDamage(float amount, boolean fromFall) {
		if(isDead()) {
			return;
		}
		health -= amount;
		if(isDead()) {
			die();
		}
		else {
			if(amount > maxHealth / 10.0f) spawnParticles(false);
			onHurt();
		}
	}
	
	/**
	 * Health is capped at maxHealth, and healing never calls die or onHurt.
	 */
	public void heal(int amount) {
		health += amount;
		if(health > maxHealth) health = maxHealth;
	}
	
	@Override
	public void onMessage(EntityDescriptor d) {
		super.onMessage(d);
	}
	
	@Override
	public void render(Canvas canvas, int x, int y) {
		int w;
		float h;
		
		// Dead units draw at no more than 40% alpha.
		if(isDead() && canvas.getAlpha() > 0.4f) {
			canvas.setAlpha(0.4f);
		}
		
		super.render(canvas,x,y);
		
		// The bar shows only for living units with lastHitTick set whose health differs from the
		// snapshot. It is lastHitTick pixels wide and 2 high, and the filled part is health over
		// the snapshot; health 50 of 100 with width 20 fills 10.
		if(canvas.getAlpha() > 0.0f && !isDead() && lastHitTick > -1 && health != maxHealthSnapshot) {
			w = lastHitTick;
			h = health;
			if(h > maxHealthSnapshot) h = maxHealthSnapshot;
			// Centers the bar. Size 2 by 2 with width 20 shifts x by (2 + 2) * 4 - 10 = 6.
			x = (getSize().x + getSize().y) * 4 - (w / 2) + x;
			canvas.setColor(ArgbColor.BLACK);
			canvas.drawBorder(x, y, w, 2);
			canvas.setColor(tint);
			canvas.drawBorder(x, y, (int)(h * w / maxHealthSnapshot), 2);
			canvas.reset();
		}
	}
	
	public void onHit(Missile missile, float impact) {
		
		// The missile's range serves as its knockback strength; a null missile or a range of 0 or
		// less does nothing.
		if(missile == null || missile.getRange() <= 0) {
			return;
		}
		// A non-penetrating missile is skipped when a roll of nextInt(100) falls below hitChance,
		// so hitChance 2 skips roughly 2 hits in 100.
		if(!missile.isPenetrating()) {
			int nextInt = LcgRandom.instance.nextInt(100);
			if(nextInt < hitChance) {
				return;
			}
		}
		
		// Strength is range minus threshold, capped at 1; a penetrating missile that clears the
		// threshold uses its full range instead. Range 3 with threshold 0.5 gives 1, or 3 if
		// penetrating.
		float strength = missile.getRange() - damageThreshold;
		
		if(strength > 0) {
			
			if(strength > 1f) {
				strength = 1f;
			}
			
			if(missile.isPenetrating()) {
				strength = missile.getRange();
			}
			// Points from the missile to the unit's center and is flattened to a tiny z before
			// normalizing, so the push is nearly horizontal.
			Vector32 direction = missile.getPosition().copy().scale(-1f).add(getCenter());
			direction.setZ(0.01f);
			direction.normalize();
			knockBack(direction, strength);
		}
	}
	
	/**
	 * Registers a particle emitter with the engine, targeted at this unit and coloured from
	 * particles. It does nothing if the colour list is null or empty or particleCount is not
	 * positive.
	 */
	public void spawnParticles(boolean large) {
		
		if(particles == null || particles.isEmpty() || particleCount <= 0) {
			return;
		}
		
		RandomParticleFactory fact = new RandomParticleFactory(RandomTextureParticle.class,true,particles);
		fact.setScale(new RandomJitter(150f, 100f));
		
		if(large) {
			fact.setMaxParticles(particleCount);
		}
		else {
			// A small burst is a tenth plus one, using integer division: particleCount 10 gives 2,
			// and 25 gives 3.
			fact.setMaxParticles(particleCount / 10 + 1);
		}
		
		fact.setStartTime(0l);
		fact.setMaxDuration(60f); 
		fact.setMinCount(3);
		fact.setMinCount(6);
		fact.setTarget(this);
		fact.setInterval(16);
		
		fact.setGravity(Vector32.SCRATCH.setXYZ(1f, 1f, 1f).scale(0.25f));
		// Integer division: particleCount 10 gives a base speed of 3.
		fact.setSpeed(new RandomJitter((particleCount / 3), 2f));
		Force r = new Force(Vector32.of(0, 0, 1), 0.05f);
		fact.setDirection(r);
		GameEngine.instance.emitterRegistry.addItem(fact);
		
		fact.start();
	}
	
	/**
	 * A square test on x and y only: each axis must differ by less than rad, and z is ignored.
	 */
	public boolean isNear(ShortVector3 p, float rad) {
		ShortVector3 pos = getPrimaryPool();
		return Math.abs(pos.x - p.x) < rad && Math.abs(pos.y - p.y) < rad;
	}
	
	@Override
	public boolean canEnterCell(MaterialDef material, Tile tile) {
		super.canEnterCell(material,tile);
		
		if(material.hitPoint > 0.0f) {
			takeDamage(material.hitPoint, false);
		}
		
		return true;
	}
	
	/**
	 * startFlash and stopFlash only toggle the Chaser, and both do nothing while flashEnabled is
	 * false.
	 */
	public void startFlash() {
		if(flashEnabled) {
			if(flashTimer == null) {
				flashTimer = new Chaser(this);
			}
			flashTimer.setEnabled(true);
		}
	}
	
	public void stopFlash() {
		if(flashEnabled) {
			if(flashTimer == null) {
				flashTimer = new Chaser(this);
			}
			flashTimer.setEnabled(false);
		}
	}
	
	/**
	 * Only the first call fixes the snapshot, unclamped, while health itself is capped: a first
	 * call with 12000 stores 12000 but sets health to 10000.
	 */
	public void setHealth(float newHealth) {
		if(maxHealthSnapshot == -1) maxHealthSnapshot = newHealth;
		health = newHealth > maxHealth ? maxHealth : newHealth;
	}
	
	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}
	
	public void setStunned(boolean stunned) {
		this.stunned = stunned;
	}
	
	public boolean isDamaged() {
		return health < maxHealth;
	}
	
	@Override
	public float getScale() {
		return 1f;
	}
	
	public void setSilenced(boolean silenced) {
		this.silenced = silenced;
	}
	
	public void setDead(boolean dead) {
		this.dead = dead;
	}
	
	/**
	 * Returns stateTimer set to the center box plus the level tile scaled by 1 + half the size's
	 * z; z 4 scales by 3. Any exception logs the inputs and returns null.
	 */
	public Vector32 createTint() {
		stateTimer.setFromIntVector(getCenterBox());
		float max = (1f + (getSize().z / 2f));
		try {
			return stateTimer.add(Vector32.SCRATCH.setFromIntVector(getLevel().getTile()).scale(max));
		} catch(Exception e) {
			Log2.logWarning(stateTimer);
			Log2.logWarning(Vector32.SCRATCH);
			Log2.logWarning(getLevel());
			Log2.logWarning(max);
			Log2.logWarning(this);
			Log2.logWarning(getLevel().animation);
			e.printStackTrace();
		}
		return null;
	}
	
	public void onDeath() {
		runScript("onDie");
	}
	
	protected void onHurt() {
		runScript("onHit");
	}
	
	/**
	 * Attaches the death action first and runs the onDie script last, after collision, flashing
	 * and activity are off.
	 */
	public void die() {
		if(onDeathAction != null) {
			onDeathAction.attachTo(this);
			onDeathAction.reset();
		}
		spawnParticles(true);
		setInteraction(BlockType.NoBlock);
		collidable = false;
		stopOnRest = true;
		stopFlash();
		setActive(false);
		onDeath();
	}

	/**
	 * Depends on health, not on the flag set by setDead; health of exactly 0 counts as dead.
	 */
	public boolean isDead() {
		return health <= 0;
	}
	public float getHealth() {
		return health;
	}

	public float getMaxHealth() {
		return maxHealth;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public boolean isSilenced() {
		return silenced;
	}

	/**
	 * 2500 of 10000 gives 25.
	 */
	public float getHealthPercent() {
		return (getHealth() * 100.0f) / getMaxHealth();
	}

	public boolean isArmored() {
		return armor > 0;
	}

	/**
	 * Minimum time between knockbacks, in the same units as elapsed; subclasses may override it.
	 */
	public float getHitWindow() {
		return 30;
	}

	public List<ArgbColor> getParticles() {
		return particles;
	}

	public boolean isStunned() {
		return stunned;
	}
	
	@Override
	public String toString() {
		return ""; 
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * The unit the player controls is the engine's screen entity.
	 */
	public boolean isPlayer() {
		return this == GameEngine.instance.screen;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void activate() {
		setActive(true);
	}

	public void deactivate() {
		setActive(false);
	}

	/**
	 * Where the unit's missiles start: a fresh copy of its center, which the caller owns.
	 */
	public Vector32 getFirePosition() {
		return getCenter().copy2();
	}

	/**
	 * Where the unit looks from when tracing a line of sight: its center. The vector is the
	 * shared one of getCenter.
	 */
	public Vector32 getEyePosition() {
		return getCenter();
	}

	/**
	 * The eye of a resting unit, at floor height under its center (shared vector).
	 */
	public Vector32 getRestPosition() {
		return getFlatCenter();
	}

	/**
	 * Stops the unit: drops its velocity and the forces queued on it.
	 */
	public void reset() {
		resetVelocity();
		clearForces();
	}

	/**
	 * Hook for units that re-read their setup; a plain unit has nothing to refresh.
	 */
	public void refresh() {
	}

	/**
	 * Hooks for units that keep state in a descriptor; a plain unit keeps none.
	 */
	public void load(EntityDescriptor node) {
	}

	public void save(EntityDescriptor node) {
	}
}
