/*
 * Runs a particle effect from the update loop. While started, update advances its timers, follows
 * an optional target, and turns a jittered rate into a number of spawns for the tick. Each spawn
 * makes a particle of the configured class by reflection. It offsets a copy of the emitter
 * position, gives the particle a jittered velocity and scale, and adds it to the engine's path
 * registry. The emitter counts as removed once finished, and unregister returns its pooled vectors
 * and force.
 */
package com.ice.a.particle;

import com.ice.core.LcgRandom;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.math.Force;
import com.ice.math.Updatable;
import com.ice.unit.ai.Unit;

public class ParticleEmitter implements Updatable {

	/**
	 * Raised on each committed spawn, lowered by removeParticle and capped by maxParticles.
	 */
	private int particleCount = 0;

	protected Vector32 position = Vector32.of(0,0,0);

	protected Force direction = new Force(Vector32.of(0,0,1), 1f);

	/**
	 * The maximum number of particles this emitter can make at one time
	 */
	protected int maxParticles = 1;

	protected Vector32 gravity = Vector32.of(0,0,0);

	protected RandomJitter speed = new RandomJitter(1, 0);

	protected RandomJitter scale = new RandomJitter(1, 0);

	protected float elapsed = 0;

	/**
	 * Despite its name, spawnParticle compares it against particleCount as one way a spawn may
	 * proceed.
	 */
	protected long startTime = 0;

	protected boolean randomOrigin = false;

	protected int originRadius = 0;

	protected float maxDuration = Float.MAX_VALUE;

	protected boolean running = false;

	protected boolean finished = false;

	protected boolean useRandom = true;

	private PoolHolder target = null;

	protected float range = 160;

	/**
	 * elapsedTime must be a multiple of this for a tick to spawn; zero makes the modulo in update
	 * throw ArithmeticException.
	 */
	protected int interval = 1;

	/**
	 * The += in update narrows the sum to long, so fractional deltas are dropped.
	 */
	private long elapsedTime = 0;

	private final Class<? extends Particle> particleType;

	public void removeParticle() {
		// Clamped so extra removals cannot leave the count negative.
		particleCount--;
		if (particleCount < 0) {
			particleCount = 0;
		}
	}

	public ParticleEmitter(Class<? extends Particle> particleType, boolean useRandom) {
		this.useRandom = useRandom;
		this.particleType = particleType;
	}

	private void spawnParticle() {
		if (particleCount < maxParticles) {
			final Particle particle = createParticle();

			/*
				Only spawn while the particle allows it or the particle counts are still low enough
			 */
			if (
			    particle.gravityOn ||
					GameEngine.instance.pathRegistry.size() < Particle.maxLifetime ||
					particleCount < startTime
			) {
				/*
					---- LOCATION ------------------------------------------------------------
				*/
				final Vector32 temp = position.copy2();

				// Shifts x and y by random draws with bound 4; useRandom picks the system source
				// over the nextInt stream.
				if (randomOrigin) {
					int iX = 0;
					int iY = 0;
					if (useRandom) {
						iX = LcgRandom.instance.systemRandomInt(4);
						iY = LcgRandom.instance.systemRandomInt(4);
					} else {
						iX = LcgRandom.instance.nextInt(4);
						iY = LcgRandom.instance.nextInt(4);
					}
					temp.addX(iX);
					temp.addY(iY);
				}

				// Centres the jitter box on the origin: with originRadius 10, a draw of 3 gives 3
				// - 5 = -2.
				if (originRadius > 0) {
					int iX = 0;
					int iY = 0;
					if (useRandom) {
						iX = LcgRandom.instance.systemRandomInt(originRadius);
						iY = LcgRandom.instance.systemRandomInt(originRadius);
					} else {
						iX = LcgRandom.instance.nextInt(originRadius);
						iY = LcgRandom.instance.nextInt(originRadius);
					}
					temp.addX(iX - originRadius / 2);
					temp.addY(iY - originRadius / 2);
				}

				// temp is a copy, so the jitter never moves the emitter's own position.
				particle.setPosition(temp);
				temp.free();

				/*
					--- VELOCITY -------------------------------------------------------------
				*/
				final Vector32 scaled = this.direction.getScaledVector();
				// Each axis jitters the direction's scaled component, with gravity's matching
				// component as the second argument.
				RandomJitter rand1 = new RandomJitter(scaled.x, gravity.x);
				RandomJitter rand2 = new RandomJitter(scaled.y, gravity.y);
				RandomJitter rand3 = new RandomJitter(scaled.z, gravity.z);
				Vector32 vel = Vector32.of(
					rand1.nextJitter(useRandom),
					rand2.nextJitter(useRandom),
					rand3.nextJitter(useRandom)
				);
				// A zero scaled vector falls back to scaling the jittered velocity by the force's
				// power.
				if (scaled.x == 0 && scaled.y == 0 && scaled.z == 0) {
					vel.scale(direction.getPower());
				}
				particle.setVelocity(vel);

				/*
					---- SCALE ---------------------------------------------------------------
				*/
				particle.setScale(scale.nextJitter(useRandom));

				/*
					---- COMMIT -------------------------------------------------------------
				*/
				particleCount++;

				// If the gate above fails, the created particle is neither counted nor registered.
				GameEngine.instance.pathRegistry.addItem(particle);
			}
		}
	}

	@Override
	public boolean isRemoved() {
		return finished;
	}

	@Override
	public void unregister() {
		if (this.position != null) {
			this.position.free();
		}
		this.gravity.free();
		this.direction.release();
	}

	@Override
	public void update(float timeDelta) {

		if (this.running) {
			// Divides the speed base by 3 on any running tick where elapsedTime is still zero and
			// useRandom is set.
			if (this.elapsedTime == 0 && this.useRandom) {
				this.speed.setBase(this.speed.getBase() / 3f);
			}
			this.elapsedTime += timeDelta;

			this.elapsed += timeDelta;
			if (this.maxDuration < this.elapsed) {
				this.finished = true;
			} else {

				/*
				*	Follow the target
				*/
				if (this.target != null) {
					if (this.target instanceof Updatable && ((Updatable) this.target).isRemoved()) {
						this.finish();
					}
					if (this.target instanceof Unit && ((Unit) this.target).isDead()) {
						this.finish();
					}
					// An Entity target copies its center into position, a removed Updatable leaves
					// position as is, and any other target sets it from getPrimaryPool.
					if (this.target instanceof Entity) {
						Entity e = (Entity) this.target;
						this.addOffset(e.getCenter());
					} else if (this.target instanceof Updatable && ((Updatable) this.target).isRemoved()) {
						// Don't set offset to empty on removal
					} else {
						this.setRotation(this.target.getPrimaryPool());
					}
				}

				if (GameEngine.instance.screen != null) {
					final double length = this.getPosition().distanceTo(GameEngine.instance.screen.getCenter());
					// Beyond range from the screen center, nothing spawns, though both timers have
					// already advanced.
					if (length > range) {
						return;
					}
				}

				if (this.elapsedTime % this.interval == 0) {
					final float speedAdjustment = this.speed.nextJitter(this.useRandom) * timeDelta;
					int newParticles = 0;

					// Below one per tick, one particle spawns when the draw divided by
					// speedAdjustment truncates to zero: with 0.25, a draw of 0.2 gives 0.8 and
					// spawns, while 0.3 gives 1.2 and does not.
					if (speedAdjustment < 1) {
						if (this.useRandom) {
							final int ir = (int) (LcgRandom.instance.systemRandom() / speedAdjustment);
							if (ir == 0) {
								newParticles = 1;
							}
						} else {
							final double d = LcgRandom.instance.nextDouble();
							final double r = d / speedAdjustment;
							final int ir = (int) r;
							if (ir == 0) {
								newParticles = 1;
							}
						}
					} else {
						// The fraction is dropped, so 2.7 asks for two spawns, each still capped
						// by maxParticles.
						newParticles = (int) speedAdjustment;
					}

					for(int i = 0; i < newParticles; i ++) {
						this.spawnParticle();
					}
				}
			}
		}
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setRotation(ShortVector3 rotation) {
		this.position.setFromIntVector(rotation);
	}

	public void addOffset(Vector32 offset) {
		this.position.copyFrom(offset);
	}

	public void setTarget(PoolHolder target) {
		this.target = target;
	}

	public void setSpeed(RandomJitter speed) {
		this.speed = speed;
	}

	public void setDirection(Force direction) {
		// The emitter owns its Force: the old one is released here and the current one in
		// unregister.
		if (this.direction != null) {
			this.direction.release();
		}
		this.direction = direction;
	}

	public void setRandomOrigin(boolean randomOrigin) {
		this.randomOrigin = randomOrigin;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	protected Particle createParticle() {

		Particle p = null;
		try {
			// On a reflection failure the exception is printed and null is returned.
			p = this.particleType.newInstance();
			p.setEmitterListener(this);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return p;
	}

	public void setMaxDuration(float maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setGravity(Vector32 gravity) {
		// Copies values into the emitter's own vector, so the caller keeps its argument.
		this.gravity.copyFrom(gravity);
	}

	public void setScale(RandomJitter scale) {
		this.scale = scale;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public void setMaxParticles(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Particle emitters have the ability to add an additional jitter add its base origin location for each & every
	 * new particle created. This parameter will define the size & boundaries of that jitter rectangle.
	 * <p/>
	 * A value of zero (0) adds no such jitter.
	 *
	 * @param originRadius The radius intended.
	 */
	public void setJitter(int originRadius) {
		this.originRadius = originRadius;
	}

	/**
	 * Equivalent to a "start" trigger.
	 */
	public void start() {
		this.running = true;
	}

	/**
	 * Equivalent to a "stop" trigger.
	 */
	public void stop() {
		// Pauses spawning and timers; start resumes them, but nothing here clears finished.
		this.running = false;
	}
	@Override
	public String toString() {
		return "";
	}

	public Vector32 getPosition() {
		return position;
	}

	/**
	 * Marks the emitter as finished.
	 */
	public void finish() {
		finished = true;
	}

	/**
	 * @return if both running && not finished
	 */
	public boolean isRunning() {
		return running && !isRemoved();
	}
}
