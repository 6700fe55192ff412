package com.ice.snorms.game;

import com.ice.ai.chase.Chaser;
import com.ice.combat.Missile;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.CollisionResult;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.unit.ai.Unit;
import com.ice.snorms.level.Player;
import com.ice.snorms.effects2.Flash;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-bound missile that turns back on hitting a dead unit other than its target and slows
 * near a flying player.
 */
public abstract class GameLevel extends Missile {

	protected boolean ready = false;
	protected List<DamageType2> items = new ArrayList<DamageType2>();
	/** Colour the missile is drawn with. */
	protected ArgbColor tint = ArgbColor.WHITE;

	public void attachHud() {
		new Chaser(this);
	}

	public ArgbColor getTint() {
		return tint;
	}

	public List<DamageType2> getItems() {
		return items;
	}

	/**
	 * A homing missile steers towards the unit it was launched at; a plain one flies straight.
	 */
	public void setHoming(boolean homing) {
		setTurnRate(homing ? 0.05f : 0);
	}

	/**
	 * An unguided missile keeps the launch vector it is given instead of being turned to its aim
	 * angle and launch speed.
	 */
	public void setGuided(boolean guided) {
		steeringOff = !guided;
	}

	/**
	 * Adds a small flash emitter, at most 5 particles, registered both globally and on this
	 * object.
	 */
	public void spawnEmitter() {
		ParticleEmitter emitter = new ParticleEmitter(Flash.class, true);
		emitter.setScale(new RandomJitter(40, 3));
		emitter.setMaxParticles(5);
		emitter.setStartTime(0);
		// Writes through Vector32.SCRATCH rather than a fresh vector, so the shared vector itself
		// takes these values.
		emitter.setGravity(Vector32.SCRATCH.setXYZ(0.025f, 0.025f, 0.025f));
		emitter.setSpeed(new RandomJitter(0.25f, 0.1f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 1), 0.05f));
		GameEngine.instance.emitterRegistry.addItem(emitter);
		setTile(emitter);
	}

	@Override
	public CollisionResult collideEntities(ObjectStack<Entity> collisionList, ShortVector3 start, ShortVector3 ellipsoidSpaceEnd) {
		int count = collisionList.getSize();
		boolean collision = false;
		// Only a dead Unit other than the current target counts; living units and non-units fall
		// through to the default handling, which hits them.
		for (int i = 0; i < count; i++) {
			Entity thisItem = collisionList.get(i);
			if (thisItem instanceof Unit) {
				Unit otherUnit = (Unit) thisItem;
				if (otherUnit != target && otherUnit.isDead())
					collision = true;

			}
		}
		if (collision) {
			// Reverses motion and retargets the player; the hit is reported as blocking.
			getVelocity().scale(-1);
			// lastHit is only overwritten when it already holds a value.
			if (lastHit != null)
				lastHit = target;
			target = Player.instance;
			return new CollisionResult(true, false);
		}
		else
			return super.collideEntities(collisionList, start, ellipsoidSpaceEnd);
	}

	@Override
	public void update(float tick) {
		super.update(tick);
		if (target != Player.instance && Player.instance != null && Player.instance.isFlying()) {
			float d2 = getPosition().distanceSquaredTo(Player.instance.getPosition());
			// Squared distance, so 180 is about 13.4 units; inside it motion halves every update
			// until it leaves.
			if (d2 < 180) {
				getVelocity().scale(0.5f);
				if (!exploded)
					exploded = true;
			}
		}
	}

	@Override
	public void render(Canvas g, int level, int mips) {
		g.setColor(getTint());
		super.render(g, level, mips);
		g.reset();
	}

}
