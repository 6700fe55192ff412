/*
 * Moves an entity through the tile map in steps: forces queued by applyForce are folded into
 * velocity, gravity, air resistance and the material's slowdown act over several sub-steps, and
 * routeTo traces the summed displacement cell by cell. isBlocked judges each traced cell, first by
 * its tile and then by nearby entities, while the blockVelocity methods zero the velocity axis
 * that hit. Once settled, the entity stops moving and queued forces are dropped.
 */
package com.ice.math;

import com.ice.a.draw.DrawableRegistry;
import com.ice.a.material.MaterialDef;
import com.ice.core.Log2;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.BlockType;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile;
import com.ice.lighting.TileMap;
import com.ice.trace.LineTracer;

import java.util.LinkedList;
import java.util.List;

/**
 * A physical entity responds to physical forces. Each step it projects its
 * movement through space and stops at solid obstacles.
 */
public class PhysicalEntity extends Entity implements Updatable {
	
	protected static final Vector32 tmpForce = Vector32.of(0, 0, 0);
	
	protected boolean frozen = false;
	
	protected float friction = 0.9f;
	
	protected boolean gravityEnabled = true;
	protected float gravityStrength = 4;
	protected int subSteps = 6;
	protected float airResistance = 0.9875f; // 1.0f to disable friction
	
	/**
	 * Once true, update skips all motion and discards queued forces; only the stopOnRest check in
	 * update sets it, and nothing here clears it.
	 */
	protected boolean settled = false;
	protected boolean stopOnRest = false;
	
	protected float elapsed = 0;

	private boolean removed = false;

	protected Vector32 velocity = Vector32.of(0, 0, 0);

	protected LinkedList<Force> forces = new LinkedList<Force>();
	
	protected boolean active = true;

	private final Vector32 tmpDelta = Vector32.zero();

	public PhysicalEntity(String name, com.ice.a.draw.Entity entity) {
		super(name, entity);
	}
	
	/**
	 * Walks the traced cells toward origin under LineTracer.LOCK, keeping the last cell isBlocked
	 * let through; on a hit the entity lands on that cell, otherwise exactly on origin.
	 */
	private void routeTo(Vector32 origin) {
		Vector32 oldPosition = position.copy2();
		boolean collided = false;
		if (!oldPosition.equalsVector(origin)) {
			synchronized (LineTracer.LOCK) {
				ShortVector3 iOld = oldPosition.toIntVector();
				if (origin.distanceTo(oldPosition) > 80) {
					Log2.logMessage("High projection from " + oldPosition
							+ " to " + origin);
				}

				PoolableStack<ShortVector3> positions = LineTracer.traceLine(
						iOld, ShortVector3.SCRATCH.setFrom(origin.toIntVector()),
						true);
				for (int i = 0; i < positions.getSize(); i++) {
					ShortVector3 position3 = positions.get(i);
					if (isBlocked(position3, iOld)) {
						collided = true;
						break;
					} else {
						iOld.free();
						iOld = position3.copy4();
					}
				}

				if (collided) {
					onGround = null;
					super.setPosition(Vector32.SCRATCH.setFromIntVector(iOld));
				} else
					super.setPosition(origin);
				iOld.free();
			}
		}
		oldPosition.free();
		// origin is freed here, so update's positionCopy must not be used after this call.
		origin.free();
	}

	/**
	 * Updating an entity constitutes checking whether it would collide with
	 * something, moving in that direction, checking again, and if no collision,
	 * compute new velocity and track the trajectory in space.
	 */
	@Override
	public void update(float frameTime) {
		
		if (removed) return;
		
		elapsed += frameTime;
		
		if (ready) {
			this.getViewport().advance();
		}
		
		if (!settled && position != null) {
			// Motion runs only when the accumulated elapsed time is an exact multiple of subSteps;
			// with frameTime 1 and subSteps 6 that is every sixth update.
			if (elapsed % subSteps == 0) {
				Vector32 positionCopy = position.copy2();
				while (!forces.isEmpty()) {
					Force pop = forces.pop();
					velocity.add(pop.getScaledVector());
					// Every queued force is released once folded into velocity, so a force handed
					// to applyForce is given up with it.
					pop.release();
				}
				
				for (int i = 0; i < subSteps; i++) {
				
				// apply gravity
				if (gravityEnabled && !this.isOnGround() && (!hasSupporter() || (supporter.interaction != BlockType.BlockEveryone && 
						supporter.interaction != BlockType.BlockPlayer))) {
					tmpForce.copyFrom(Force.GRAVITY.getScaledVector());
					// GRAVITY scales to (0, 0, -0.006); with gravityStrength 4 and frameTime 1,
					// each sub-step adds -0.024 to z velocity.
					tmpForce.scale(gravityStrength * frameTime);
					velocity.add(tmpForce);
				}
				
				// apply air resistance (opposite direction of movement)
				if (airResistance > 0 && velocity.lengthSquared() > 0) {
					tmpForce.copyFrom(velocity);
					tmpForce.scale(-1);
					// Subtracts velocity times (1 - airResistance) times frameTime; with 0.9875
					// and frameTime 1, velocity loses 1.25% per sub-step.
					tmpForce.scale((1 - airResistance) * frameTime);
					velocity.add(tmpForce);
				}
				
				Tile groundHit = getGroundHit();
				if (groundHit == null) {
					groundHit =TileMap.instance.tileAtPosition(getPositionCopy());
				}
				MaterialDef itemMaterial = groundHit != null ? groundHit.getMaterial() : GameEngine.instance.assetManager.getMaterial("air");
 
				if (!canEnterCell(itemMaterial, groundHit)) {
					// A refused cell ends the whole update with no move, though velocity has
					// already changed this step.
					return;
				}
				// slow down by the material the entity is in
				tmpDelta.copyFrom(velocity).scale(-1);
				// Velocity keeps 1 - (1 - slowDown) * frameTime of itself; slowDown 0.9 with
				// frameTime 1 keeps 90%.
				velocity.add(tmpDelta.scale((1 - itemMaterial.slowDown) * frameTime ));

				tmpDelta.copyFrom(velocity).scale(frameTime);
				// if speed vector too big, reduce it
				if (tmpDelta.length() > 10) {
					Log2.logWarning("Speed vector is too powerful, reducing it " + tmpDelta + " / " + this);
					// Caps each sub-step's displacement at length 10: a delta of (0, 0, -30)
					// becomes (0, 0, -10), while velocity itself stays unchanged.
					tmpDelta.normalize().scale(10);
				}
				
				positionCopy.add(tmpDelta);
				}
			
				if ( velocity.lengthSquared() < 0.0001f ) {
					velocity.setXYZ(0,0,0);
				}
			routeTo(positionCopy);
			
			if (stopOnRest && (isOnGround() || !gravityEnabled)) {
				settled = true;
			}
			}
		} else if (!forces.isEmpty())
			forces.clear(); // do not store forces when resting
	}

	public void applyForce(Force force) {
		if (force.getPower() > 1) {
			Log2.logMessage("High force " +  force + " on " + this);
		}
		forces.add(force);
	}
	
	@Override
	public boolean isActive() {
		return active;
	}

	/**
	 * Zeroes only z velocity when the cells differ in z, otherwise x and y for each axis that
	 * differs; the != checks make argument order irrelevant, and it always returns true.
	 */
	public boolean blockVelocityByTile(Tile tile, ShortVector3 old, ShortVector3 position3) {
		if (position3.z != old.z) {
			velocity.z = 0;
		} else {
			if (position3.y != old.y) {
				velocity.y = 0;
			}
			if (position3.x != old.x) {
				velocity.x = 0;
			}
		}
		return true;
	}
	
	/**
	 * Subclasses may implement this method in order to decide whether the tile at the given position
	 * lets them pass.
	 */
	public boolean canEnterCell(MaterialDef itemMaterial, Tile groundHit) {
		return true;
	}
	
	public boolean blockVelocityByEntities(List<Entity> entity, ShortVector3 old, ShortVector3 newPos) {
		
		// An empty list, or one holding only Pickable entities, never blocks, so entities may
		// overlap pickable ones.
		boolean ignoreTrespass = true;
		for (int i = 0, n = entity.size(); i < n; i++) {
			if (entity.get(i).interaction != BlockType.Pickable) {
				ignoreTrespass = false;
				break;
			}
		}
		
		if (ignoreTrespass) {
			return false;
		}
		
		// check the general axis of movement
		if (newPos.z / 4 != old.z) {
			velocity.z = 0;
		} else {
			
			if (newPos.y / 4 != old.y) {
				velocity.y = 0;
			}
			if (newPos.x / 4 != old.x) {
				velocity.x = 0;
			}
		}
		return true;
	}

	public void unregister2() {
		super.unregister();
		remove();
	}
	

	/**
	 * An active entity stays registered here; UpdatableList unregisters it after its next update,
	 * since it then reports removed.
	 */
	public void remove() {
		removed = true;
		if (!this.active)
			unregister();
	}

	
	public void clearForces() {
		forces.clear();
	}
	
	@Override
	public void unregister() {
		DrawableRegistry.instance.unregister(this);
		TileMap.instance.removeEntity(this);
	}
	
	
	public void resetVelocity() {
		velocity.x = 0;
		velocity.y = 0;
		velocity.z = 0;
	}
	
	public Vector32 getVelocity() {
		return velocity;
	}
	
	public boolean canPassThrough(ShortVector3 position2, ShortVector3 proBlock) {
		return false;
	}

	@Override
	public boolean isRemoved() {
		return removed;
	}
	
	/**
	 * A cell is solid if its tile is present, solid, opaque and findFreeSpace finds room, or else
	 * if nearby entities block; failing both, it is free unless canPassThrough returns true.
	 */
	public boolean isBlocked(ShortVector3 position3, ShortVector3 iOld) {
		boolean solid = true;
		Tile tile = findCollision(position3);
		if (tile == null || !tile.isSolid() || tile.isTransparent() ||  findFreeSpace(position3) == null ||  !blockVelocityByTile(tile, position3, iOld)) {
			List<Entity> entity = findNearbyEntities(position3);
										// allow moving inside pickable entities, otherwise
										// entity corner collisions may occur.
			if ( entity == null || entity.isEmpty() || !blockVelocityByEntities(entity, position3, iOld)) {
				if (!canPassThrough(position3, iOld)) {
					solid = false;
				}
			}
		}
		return solid;
	}
}
