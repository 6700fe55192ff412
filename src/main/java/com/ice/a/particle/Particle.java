/*
 * Base for world particles that move each frame under gravity and friction and collide with tiles
 * and entities. update spends life, bounds-checks the position, adjusts velocity and hands a
 * bounded step to moveAlong. moveAlong traces the cells along that step and tests each one through
 * checkSegment, checkTile and collideEntities. These tests write into the static sharedResult and
 * into velocity. Vectors are released with free: setters free what they replace, moveAlong frees
 * its argument, and unregister frees every buffer and stops any attached emitter.
 */
package com.ice.a.particle;

import com.ice.a.draw.Canvas;
import com.ice.a.draw.TileMath;
import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.ObjectStack;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.BaseActor;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.EntityKind;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.math.Force;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.Unit;

public abstract class Particle extends BaseActor {
    /**
     * Scratch vector shared by every particle in update and checkTile; its value does not survive
     * the call.
     */
    private static final Vector32 scratchVector = Vector32.zero();
    /**
     * checkSegment returns this and moveAlong reads it. Read the flags before another check
     * overwrites them.
     */
    public static final CollisionResult sharedResult = new CollisionResult(false, false);
    private static long lastUpdateTime = 0;

    // Perspective scale from the height difference to the focused actor, limited to 5.
    public static float scaleAt(Vector32 position) {
        float scale;
        float optimalBaseZ = 4.0f;
        // Without a frame timer the scale is 1. With a timer but no owner, the base height stays
        // 4.
        if (GameEngine.instance.frameTimer != null) {
            if (GameEngine.instance.frameTimer.getOwner() != null) {
                if (GameEngine.instance.frameTimer.getOwner() instanceof Unit) {
                    optimalBaseZ = ((Unit) GameEngine.instance.frameTimer.getOwner()).getPosition().z;
                } else {
                    optimalBaseZ = GameEngine.instance.frameTimer.getOwner().getPrimaryPool().z;
                }
            }
            // Offsets between -1 and 1 are pushed out to -1 or 1, so anything within five height
            // units of the base draws at scale 1. With base 4, z 24 gives offset 4 and scale 2, z
            // -16 gives -4 and scale 0.5, and z 6 gives 0.4, which is raised to 1.
            double offset = (position.z - optimalBaseZ) / 5.0f;
            if (offset >= 0.0d && offset < 1.0d) {
                offset = 1.0d;
            }
            if (offset < 0.0d && offset > -1.0d) {
                offset = -1.0d;
            }
            if (offset < 0.0d) {
                offset = 1.0d / Math.sqrt(-offset);
            } else {
                offset = Math.sqrt(offset);
            }
            if (offset > 5.0d) {
                offset = 5.0d;
            }
            scale = (float) offset;
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    public static void reserved(double time) {
    }

    /**
     * By default any blocking entities count as a floor hit and never as a wall. It returns a new
     * result each call, not sharedResult.
     */
    public CollisionResult collideEntities(ObjectStack<Entity> entities, ShortVector3 from, ShortVector3 to) {
        return new CollisionResult(true, false);
    }

    public CollisionResult checkSegment(ShortVector3 p1, ShortVector3 p2) {
        sharedResult.set(false, false);
        // Outside the height range 0 to 40, both ends excluded, no test runs, and the cleared
        // result means no hit.
        if (this.position.z > 0.0f && this.position.z < 40.0f) {
            if (this.checkTiles && !WorldMap.instance.isEmpty(p1.x, p1.y, p1.z)) {
                CollisionResult checkTile = checkTile(TileMap.instance.tileAtPosition(p1), p1, p2);
                if (checkTile.hitWall) {
                    sharedResult.hitWall = true;
                }
                if (checkTile.hitFloor) {
                    sharedResult.hitFloor = true;
                }
            }
            // Entity checks are skipped once a wall is hit. onEntitiesFound sees every lookup,
            // even an empty one.
            if (!sharedResult.hitWall && this.checkEntities) {
                ObjectStack<Entity> nearby = Entities.findBlocking(p1);
                onEntitiesFound(nearby);
                if (nearby.getSize() > 0) {
                    CollisionResult collideEntities = collideEntities(nearby, p1, p2);
                    if (collideEntities.hitWall) {
                        sharedResult.hitWall = true;
                    }
                    if (collideEntities.hitFloor) {
                        sharedResult.hitFloor = true;
                    }
                }
            }
        }
        return sharedResult;
    }

    /**
     * A path-following particle bounces. Each velocity component along which the two cells differ
     * is reversed, then the whole velocity is scaled by bounce and by the tile material's
     * bounceSlowDown. Cells (3,4,2) and (3,5,2) with velocity (1,2,0), bounce 0.9 and
     * bounceSlowDown 0.9 give (0.81,-1.62,0). Any other particle stops its emitter and dies. Both
     * paths report a floor hit.
     */
    public CollisionResult checkTile(Tile tile, ShortVector3 movingFrom, ShortVector3 movingTo) {
        if (this.followsPath) {
            scratchVector.copyFrom(this.velocity);
            if (movingTo.z != movingFrom.z) {
                this.velocity.z *= -1.0f;
            }
            if (movingTo.y != movingFrom.y) {
                this.velocity.y *= -1.0f;
            }
            if (movingTo.x != movingFrom.x) {
                this.velocity.x *= -1.0f;
            }
            this.velocity.scale(this.bounce);
            if (tile != null && tile.getMaterial() != null) {
                this.velocity.scale(tile.getMaterial().bounceSlowDown);
            }
            markBouncing();
        } else {
            destroyTile();
        }
        return new CollisionResult(true, false);
    }

    @Override
    public void update(float multiplier) {
        // Life falls by the frame multiplier, and the particle is killed before any movement once
        // life goes below zero.
        this.life -= multiplier;
        if (this.life < 0.0f) {
            kill();
            return;
        }
        // A position more than 10 outside the range 0 to four times the map size kills the
        // particle after a debug log; with a 100-wide map, x may run from -10 to 410.
        if ((this.position.x < -10.0f || this.position.y < -10.0f || this.position.x > ((float) ((WorldMap.instance.mapSize.getWidth() * 4) + 10)) || this.position.y > ((float) ((WorldMap.instance.mapSize.getHeight() * 4) + 10))) ? false : true) {
            if (this.affectedByDrag) {
                // Gravity is added scaled by drag and the multiplier, so drag 0.25 adds a quarter
                // of the gravity vector per unit.
                scratchVector.copyFrom(Force.GRAVITY.getScaledVector()).scale(this.drag * multiplier);
                this.velocity.add(scratchVector);
            }
            if (this.friction > 0.0f) {
                // Removes (1 - friction) of the velocity per unit multiplier, so friction 0.95 at
                // multiplier 1 keeps 95%. Friction 0 skips this step, so it means no damping at
                // all.
                scratchVector.copyFrom(this.velocity).scale(-1.0f).scale((1.0f - this.friction) * multiplier);
                this.velocity.add(scratchVector);
            }
            this.previousPosition.setFromVector(this.position);
            scratchVector.copyFrom(this.velocity).scale(multiplier);
            // A vertical step beyond 100 either way kills the particle. A longer total step is cut
            // to length 100 in the same direction.
            if (scratchVector.z < -100.0f || scratchVector.z > 100.0f) {
                Log2.logError("Abnormal particle behavior, destroying " + this);
                kill();
                return;
            } else if (scratchVector.length() > 100.0f) {
                Log2.logError("Speed vector is too powerful, reducing it " + scratchVector + " / " + this);
                scratchVector.normalize().scale(100.0f);
            }
            // moveAlong frees its argument, so it receives a fresh copy of position plus step.
            moveAlong(this.position.copy().add(scratchVector));
            return;
        }
        Log2.logDebug("!:!" + this.position);
        kill();
    }

    protected void onEntitiesFound(ObjectStack<Entity> entities) {
    }

    public void render(Canvas canvas, int x, int y) {
        if (this.renderer != null) {
            // Draws nothing without a renderer; the animation faces the direction of the velocity.
            this.renderer.animation.draw(canvas, Direction.fromVector(this.velocity), 0, true, x, y);
        }
    }

    public com.ice.a.draw.Entity renderer = null;
    protected float friction = 0.95f;
    protected boolean stopped = false;
    public static int maxLifetime = 500;
    /**
     * Emitter carried by the particle. setTile starts it, moveAlong releases it at the particle,
     * and destroyTile and unregister stop and finish it.
     */
    protected ParticleEmitter tile = null;
    /**
     * On a tile hit, true bounces the particle and false destroys it together with its emitter.
     */
    protected boolean followsPath = false;
    protected float bounce = 0.9f;
    /**
     * On a floor hit, true leaves the position where it was instead of snapping it back to the
     * last free cell.
     */
    protected boolean stickOnHit = false;
    private final ShortVector3 endPoint = ShortVector3.zero();
    protected boolean bouncing = false;
    /**
     * Cell of the latest collision, created on the first hit and overwritten afterwards.
     */
    protected ShortVector3 collisionPoint = null;
    protected boolean checkEntities = false;
    protected boolean checkTiles = false;
    // Display hints that the effect particles set: lit by the scene lights, glowing by itself,
    // fading with its life, visible.
    protected boolean lit = false;
    protected boolean glowing = false;
    protected boolean fading = false;
    protected boolean visible = true;
    /**
     * Set once by kill; isRemoved reports it and renderIfAlive stops drawing.
     */
    protected boolean dead = false;
    private float maxLife = 60.0f;
    protected boolean gravityOn = true;
    /**
     * Whole-number copy of position that setPosition and moveAlong keep in step; getPrimaryPool
     * returns this same object.
     */
    public final ShortVector3 roundedPosition = ShortVector3.obtain(0, 0, 0);
    private final ShortVector3 oldRounded = ShortVector3.zero();
    private final ShortVector3 positionBuffer = ShortVector3.zero();
    public Vector32 position = Vector32.of(0.0f, 0.0f, 0.0f);
    private final ShortVector3 previousPosition = ShortVector3.zero();
    /**
     * Lazily computed cache for getSecondaryPool. Null means stale, and every move frees and
     * clears it.
     */
    public ShortVector2 pixelPosition = null;
    protected Vector32 velocity = Vector32.of(0.0f, 0.0f, 0.0f);
    protected boolean affectedByDrag = true;
    protected float life = 60.0f;
    protected boolean frozen = false;
    protected float drag = 0.25f;
    /**
     * Receives removeParticle once, when the particle is killed.
     */
    private ParticleEmitter emitterListener = null;
    protected float sizeScale = 1.0f;

    public float getScale() {
        return scaleAt(this.position);
    }

    /**
     * Sets the size factor the emitter drew for this particle; it is separate from the perspective
     * scale that getScale computes.
     */
    public void setScale(float sizeScale) {
        this.sizeScale = sizeScale;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ShortVector3 getPrimaryPool() {
        if (this.position == null) {
            return null;
        }
        return this.roundedPosition;
    }

    /**
     * Each neighbour gets its own event, carrying a new stack that holds only this particle.
     */
    public void spawnForEntities(ObjectStack<Entity> neighbors) {
        if (neighbors.getSize() > 0) {
            int size = neighbors.getSize();
            for (int i = 0; i < size; i++) {
                Entity cell = neighbors.get(i);
                ObjectStack<Particle> particles = new ObjectStack<>(Particle.class, 10);
                particles.push(this);
                cell.handleEvent(new EntityDescriptor(EntityKind.Particle, particles, null));
            }
        }
    }

    /**
     * Stores a copy, so the caller keeps its vector. It then clears the pixel cache and tells the
     * tile map with no previous cell.
     */
    public void setPosition(Vector32 newPosition) {
        if (this.position != null) {
            this.position.free();
        }
        this.position = newPosition.copy();
        this.roundedPosition.setFromVector(newPosition);
        if (this.pixelPosition != null) {
            this.pixelPosition.free();
        }
        this.pixelPosition = null;
        TileMap.instance.moveEntity(this, (ShortVector3) null);
    }

    @Override
    public ShortVector2 getSecondaryPool() {
        // Position (2.5, 3) gives x = (int) (20 + tileSize) and y = 24, narrowed to short.
        if (this.pixelPosition == null) {
            this.pixelPosition = ShortVector2.zero();
            this.pixelPosition.x = (short) ((int) ((this.position.x * 8.0f) + TileMath.tileSize));
            this.pixelPosition.y = (short) ((int) (this.position.y * 8.0f));
        }
        return this.pixelPosition;
    }

    public void renderIfAlive(Canvas canvas, int x, int y) {
        if (!this.dead) {
            render(canvas, x, y);
        }
    }

    public void setTile(ParticleEmitter tile) {
        this.tile = tile;
        tile.start();
    }

    public void setFollowsPath(boolean followsPath) {
        this.followsPath = followsPath;
    }

    public void setEmitterListener(ParticleEmitter emitterListener) {
        this.emitterListener = emitterListener;
    }

    public void setAffectedByDrag(boolean affected) {
        this.affectedByDrag = affected;
    }

    @Override
    public void unregister() {
        // Leaves the tile map first, then frees every vector it holds and shuts down any emitter.
        TileMap.instance.removeEntity(this);
        if (this.pixelPosition != null) {
            this.pixelPosition.free();
        }
        if (this.position != null) {
            this.position.free();
        }
        if (this.collisionPoint != null) {
            this.collisionPoint.free();
        }
        if (this.roundedPosition != null) {
            this.roundedPosition.free();
        }
        if (this.velocity != null) {
            this.velocity.free();
        }
        if (this.endPoint != null) {
            this.endPoint.free();
        }
        if (this.oldRounded != null) {
            this.oldRounded.free();
        }
        if (this.positionBuffer != null) {
            this.positionBuffer.free();
        }
        if (this.previousPosition != null) {
            this.previousPosition.free();
        }
        if (getTile() != null) {
            this.tile.stop();
            this.tile.finish();
        }
    }

    public void setBounce(float bounce) {
        this.bounce = bounce;
    }

    // Walks the traced cells towards the target and stops at the first collision.
    public void moveAlong(Vector32 toPosition) {
        // Releases the emitter at the current position before the particle moves.
        if (getTile() != null) {
            releaseTile();
        }
        if (this.pixelPosition != null) {
            this.pixelPosition.free();
        }
        this.pixelPosition = null;
        PoolableStack<ShortVector3> cells = null;
        // The cell held before moving, which moveEntity needs to update the tile map.
        this.oldRounded.setFrom(getPrimaryPool());
        ShortVector3 newPositionRounded;
        // Holds LineTracer.LOCK while tracing and reading the traced cells.
        synchronized (LineTracer.LOCK) {
            this.endPoint.setFromVector(toPosition);
            cells = LineTracer.traceLine(getPositionCopy(), this.endPoint, true);
            // Starts at the current cell and advances to each free cell, so after a hit it holds
            // the last cell reached without collision.
            newPositionRounded = this.position.toIntVector();
            sharedResult.set(false, false);
            int i = 0;
            while (true) {
                if (i >= cells.getSize()) {
                    break;
                }
                ShortVector3 position2 = cells.get(i);
                // With traced cells (1,0,5), (2,0,5), (3,0,5) and a floor hit at (2,0,5),
                // collisionPoint becomes (2,0,5) and newPositionRounded stays (1,0,5).
                checkSegment(position2, newPositionRounded);
                if (sharedResult.hitFloor || sharedResult.hitWall) {
                    if (this.collisionPoint != null) {
                        this.collisionPoint.setFrom(position2);
                    } else {
                        this.collisionPoint = position2.copy();
                    }
                    break;
                } else {
                    newPositionRounded.setFrom(position2);
                    i++;
                }
            }
        }
        // Without a floor hit the particle takes the full target, even after a wall hit. With a
        // floor hit it snaps to the last free cell, unless stickOnHit keeps it in place.
        if (!sharedResult.hitFloor) {
            if (this.position != null) {
                this.position.free();
            }
            this.position = toPosition.copy();
        } else if (!this.stickOnHit) {
            if (this.position != null) {
                this.position.free();
            }
            this.position = newPositionRounded.toVector();
        }
        this.roundedPosition.setFromVector(this.position);
        // A wall hit updates the tile map and then kills the particle, so the later update is
        // skipped.
        if (sharedResult.hitWall && TileMap.instance != null) {
            TileMap.instance.moveEntity(this, this.oldRounded);
            kill();
        }
        if (newPositionRounded != null) {
            newPositionRounded.free();
        }
        // Frees the target passed in, so callers hand over ownership.
        if (toPosition != null) {
            toPosition.free();
        }
        if (!this.dead && TileMap.instance != null) {
            TileMap.instance.moveEntity(this, this.oldRounded);
        }
    }

    @Override
    public boolean isRemoved() {
        return this.dead;
    }

    public void setMaxLife(float maxLife) {
        this.maxLife = maxLife;
        this.life = maxLife;
    }

    /**
     * Takes ownership of the new vector without copying it, and frees the old one.
     */
    public void setVelocity(Vector32 newVelocity) {
        if (this.velocity != null) {
            this.velocity.free();
        }
        this.velocity = newVelocity;
    }

    public ParticleEmitter getTile() {
        return this.tile;
    }

    public void setDrag(float drag) {
        this.drag = drag;
    }

    public float getMaxLife() {
        return this.maxLife;
    }

    public ShortVector3 getPositionCopy() {
        if (this.position != null) {
            this.positionBuffer.setFromVector(this.position);
            return this.positionBuffer;
        }
        return null;
    }

    public Vector32 getPosition() {
        return this.position;
    }

    public float getLifePercent() {
        // Life 30 of 60 gives 50, and values are clamped to the range 0 to 100.
        float percent = (this.life * 100.0f) / this.maxLife;
        if (percent < 0.0f) {
            percent = 0.0f;
        }
        if (percent > 100.0f) {
            return 100.0f;
        }
        return percent;
    }

    public Vector32 getVelocity() {
        return this.velocity;
    }

    public float getLife() {
        return this.life;
    }

    /**
     * Needs an attached emitter. A running one is offset by the position and pointed against the
     * velocity, keeping its previous power.
     */
    public void releaseTile() {
        if (getTile().isRunning()) {
            this.tile.addOffset(this.position);
            this.tile.setDirection(new Force(this.velocity.negated().normalize(), this.tile.direction.getPower()));
        }
    }

    public boolean isDragged() {
        return this.affectedByDrag;
    }

    public void markBouncing() {
        this.bouncing = true;
    }

    public void notifyListener() {
        if (this.emitterListener != null) {
            this.emitterListener.removeParticle();
        }
    }

    /**
     * Runs once, so later calls do not notify the listener again.
     */
    public void kill() {
        if (!this.dead) {
            this.dead = true;
            notifyListener();
        }
    }

    /**
     * Detaches the emitter, so unregister later finds none to stop.
     */
    public void destroyTile() {
        if (getTile() != null) {
            this.tile.stop();
            this.tile.finish();
            this.tile = null;
        }
        kill();
    }

    @Override
    public String toString() {
        return "";
    }
}
