package com.ice.entity;

import com.ice.a.draw.ArgbColor;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.MathUtils;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entity;
import com.ice.engine.PoolHolder;
import com.ice.lighting.Tile;
import com.ice.math.Updatable;
import com.ice.trace.LineTracer;

public class Actor2 implements PoolHolder, Updatable {
	private ShortVector3 prevPosition = null;

	private final ShortVector3 scratch = ShortVector3.zero();
	private final ShortVector3 scratchA = ShortVector3.zero();
	private final ShortVector3 scratchB = ShortVector3.zero();
	private final ShortVector3 lastSeen = ShortVector3.zero();

	protected ShortVector3 position = ShortVector3.obtain(0, 0, 0);
	protected int defaultTimer = 15;
	public float scale = 0.0F;
	protected int range = 20;
	protected float radius = 0.0F;
	private float maxAngle = 1.0F;
	protected int width = 4;
	private ArgbColor moveClass;
	private boolean done = false;
	protected int timer;
	private float elapsed = 0.0f;
	protected PoolHolder parent = null;
	private ShortVector3 goal = null;
	protected int timerStart = -1;
	private Direction moveType = Direction.Unspecified;
	public static boolean debugPaths = false;

	public Actor2() {
		timer = -1;
		moveClass = ArgbColor.WHITE;
		LcgRandom.instance.systemRandomInt(299);
		setRadius(1.0f);
	}

	private void onPositionChanged(ShortVector3 newPosition) {

	}

	/**
	 * Returns the cost associated with moving along the specified point.
	 */
	public float costAt(ShortVector3 target) {
		// Returns 0 when the target is beyond range, outside the facing cone and farther than
		// width, or when the trace hits a solid.
		boolean checkNarrow = false;
		boolean lineOfITile = false;
		ShortVector3 upperCenter = getPrimaryPool();
		// Squared distances avoid a square root. With range 20, a target at offsets (12, 16, 0)
		// has distance2 400 and is still accepted.
		int rangeSqr = range * range;
		int deltaX = target.x - upperCenter.x;
		int deltaY = target.y - upperCenter.y;
		int deltaZ = target.z - upperCenter.z;
		int distance2 = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;

		if (distance2 > rangeSqr) {
			return 0;
		}

		// Set when the target lies outside the facing angle
		int calcSqAngle = 0;

		// Is the entity facing a certain way?
		if (moveType != Direction.Unspecified) {
			Vector32 goalV = Vector32.zero();
			Vector32 traceV = Vector32.zero();
			// The facing vector is built from the center to the target, that is target minus
			// center.
			goalV.setFromIntVector(getCenter()).negate();

			traceV.setFromIntVector(target).add(goalV);

			float angle = traceV.angleTo(moveType.toVector());

			goalV.free();
			traceV.free();

			// make sure angle is in -PI <= angle <=
			// PI domain...
			// PI = 180deg, 2*PI = 360deg. PI & 2*PI
			// stored as floats
			if (angle < -(float) Math.PI) {
				// Wraps the angle into the range from -PI to PI before comparing it with maxAngle.
				angle += 2.0f * (float) Math.PI;
			}

			float deltaAngle = Math.abs(angle > (float) Math.PI ? angle - 2.0f * (float) Math.PI : angle);

			if (deltaAngle > maxAngle) {
				// A target outside the cone is still accepted when it is within width of the
				// actor.
				if (distance2 > width * width) {
					return 0;
				}
				else {
					calcSqAngle = 1;
				}
			}
		}

		int onClayer;
		if (calcSqAngle != 0) {
			onClayer = width * width;
		}
		// Raise the trace target by one when it is not above the source
		onClayer = target.z <= upperCenter.z ? 1 : 0;

		PoolableStack<ShortVector3> collisionVector;
		// Shared tracer state is held under LineTracer.LOCK while the trace result and the last
		// two nodes are read.
		synchronized (LineTracer.LOCK) {
			scratchB.setFrom(target).addZ(onClayer);

			// find if there are any collisions between the current and
			// target position
			collisionVector = LineTracer.traceLine(upperCenter, scratchB, true);

			// collision with terrain requires at least 3 nodes
			if (collisionVector.getSize() > 2) {
				checkNarrow = true;
			}
			else {
				checkNarrow = false;
			}

			// Do some extra processing if we collided
			if (checkNarrow) {
				// Copies the last two traced nodes into the scratch vectors while the lock is
				// still held.
				scratchA.setFrom(collisionVector.get(collisionVector.getSize() - 2));
				scratchB.setFrom(collisionVector.get(collisionVector.getSize() - 1));
			}
		}

		if (checkNarrow) {
			lineOfITile = LineTracer.collidesWithSolid(collisionVector, false);
		}

		// go 0 cost if trace did hit terrain
		if (lineOfITile) {
			return 0.0f;
		}
		else {
			// The cost falls off linearly with distance. With radius 1, range 20 and distance 10,
			// the cost is 1 - 10/21, about 0.52.
			return radius - radius * MathUtils.sqrt(distance2) / (range + 1);
		}
	}

	/**
	 * Advances this actor by the given time step.
	 */
	@Override
	public void update(float dt) {
		elapsed += dt;
		// When the parent is removed, the actor drops it and starts the default countdown toward
		// being done.
		if (parent != null) {
			if (parent instanceof Updatable) {
				if (((Updatable) parent).isRemoved()) {
					clearParent();
				}
			}

			if (parent != null) {
				if (parent instanceof Entity) {
					Entity parentEntity = (Entity) parent;

					lastSeen.setFrom(parentEntity.getCenterBox());
				}
				else {
					lastSeen.setFrom(parent.getPrimaryPool());
				}

				// Moves only when the parent's point differs from the current position, which
				// avoids needless copies and notifications.
				if (!lastSeen.equalsVector(this.position)) {
					moveTo(lastSeen.copy4());
				}
			}
		}

		// if we changed post-update, apply now.
		if (goal != null) {
			onPositionChanged(goal);
			goal = null;
		}

		// A timer of zero or below is idle. When the count reaches zero from a positive value, the
		// actor is marked done and EntityList will unregister it.
		if (timer > 0) {
			timer--;
			if (timer == 0) {
				onPositionChanged(this.position);
				markDone();
			}
		}
	}

	public void setTimer(int newTimer) {
		timer = newTimer;
		timerStart = timer;
	}

	public void setMoveType(Direction newMoveType) {
		if (newMoveType != this.moveType) {
			this.moveType = newMoveType;
			onPositionChanged(this.position);
		}
	}

	/**
	 * Sets the entity that this actor follows.
	 */
	public void setParent(PoolHolder newParent) {
		this.parent = newParent;
	}

	/**
	 * Sets the 'move class' to a copy of the given color.
	 */
	public void setMoveClass(ArgbColor color) {
		// A fresh color is made, so later changes to the caller's object do not reach this actor;
		// alpha is not copied.
		this.moveClass = new ArgbColor();
		moveClass.setRgb(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Implements a tile collision
	 */
	public void checkTileCollision(Tile tile) {
		// The tile point is raised by 3 on z before the range test, and the copy is freed after
		// the deltas are taken.
		ShortVector3 tileVector = tile.getPrimaryPool().copy4();
		tileVector.addZ(3).addX(0).addY(0);

		ShortVector3 upperCenter = getPrimaryPool();
		int rangeSqr = range * range;

		int deltaX = tileVector.x - upperCenter.x;
		int deltaY = tileVector.y - upperCenter.y;
		int deltaZ = tileVector.z - upperCenter.z;

		tileVector.free();

		int distance2 = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
		if (distance2 > rangeSqr) {
			return;
		}

		// The current position is used as the goal, so the next update only sends a notification.
		setGoal(getPrimaryPool());
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public ShortVector3 getPrimaryPool() {
		return position;
	}

	@Override
	public ShortVector2 getSecondaryPool() {
		return null;
	}

	public ArgbColor getMoveClass() {
		return moveClass;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * Sets the maximum range of this actor.
	 */
	public void setRange(int range) {
		this.range = range;
	}

	/**
	 * Sets the new center for this entity to be at the end of the
	 * animation/position update cycle.
	 */
	public void setGoal(ShortVector3 goal) {
		this.goal = goal;
	}

	/**
	 * Removes references and cleans up any external resources. Updates before
	 * deallocation by updating actor position for the last time.
	 */
	@Override
	public void unregister() {
		// A final position notification is sent before the pooled vectors are returned.
		onPositionChanged(this.getPrimaryPool());

		// Free our vectors
		if (this.lastSeen != null) {
			this.lastSeen.free();
		}
		if (this.prevPosition != null) {
			this.prevPosition.free();
		}
		if (this.goal != null) {
			this.goal.free();
		}
		if (this.position != null) {
			this.position.free();
		}
		// The scratch vectors are final and always freed here, so the actor must not be updated
		// after this.
		this.scratch.free();
		this.scratchA.free();
		this.scratchB.free();
	}

	public void setWidth(int newWidth) {
		this.width = newWidth;
	}

	/**
	 * Moves this actor to the specified destination point.
	 */
	public void moveTo(ShortVector3 destination) {
		ShortVector3 oldPosition = null;
		if (position != null) {
			oldPosition = position.copy4();
		}

		int debugScale = 1;
		if (debugPaths) {
			debugScale = 8;
		}

		// In debug mode positions are divided by 8, so only moves across a coarser square count as
		// a change of square.
		ShortVector3 destinationNormalized = ShortVector3.copyOf(destination).divide(debugScale);
		ShortVector3 oldPositionNormalized = ShortVector3.copyOf(oldPosition).divide(debugScale);

		// If we're in a new square, clear out the old one now.
		boolean movedToDifferentGridSquare = false;
		if (oldPosition != null) {
			movedToDifferentGridSquare = !destinationNormalized.equalsVector(oldPositionNormalized);

			if (movedToDifferentGridSquare && prevPosition != null) {
				onPositionChanged(prevPosition);
			}
		}

		if (position != null) {
			position.free();
		}
		// Stores a copy, so the caller keeps ownership of the destination.
		position = destination.copy4();

		if (oldPosition == null || !destinationNormalized.equalsVector(oldPositionNormalized)) {
			onPositionChanged(destination);
			if (prevPosition != null) {
				prevPosition.free();
			}
			prevPosition = destination.copy4();
		}

		// oldPosition is null when position was null on entry.
		oldPosition.free();
		destinationNormalized.free();
		oldPositionNormalized.free();
	}

	@Override
	public boolean isRemoved() {
		return done;
	}

	/**
	 * Returns the range of this actor.
	 */
	public int getRange() {
		return range;
	}

	/**
	 * The position that movement should be based on.
	 */
	public ShortVector3 getCenter() {
		return position;
	}

	public void clearParent() {
		this.parent = null;
		// Losing the parent starts the default countdown of 15 updates, after which the actor is
		// done.
		setTimer(defaultTimer);
	}

	public void markDone() {
		this.done = true;
	}

	public void resetTimer() {
		// A timer of 1 ends the actor on the next update.
		setTimer(1);
	}

	@Override
	public String toString() {
		return "";
	}
}
