/*
 * A projectile particle that can steer toward a unit, bounce off or hit tiles, strike solid
 * entities and, if enabled, explode with falloff damage to units and debris from nearby tiles.
 * launch and launchAt set the position and velocity and add the missile to the engine's path
 * registry. Each update may bend the velocity toward lastHit before the particle base class moves
 * it. checkSegment tests the tile and the solid entities at the previous position and hands off to
 * checkTile or collideEntities, and each of those can call explode. The unit stored in target,
 * taken from the weapon's unit, is left out of entity hits and gets reduced blast damage.
 */
package com.ice.combat;

import com.ice.a.particle.CollisionResult;
import com.ice.a.particle.Particle;
import com.ice.a.particle.RandomJitter;
import com.ice.core.MathUtils;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.a.draw.TileMath;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.DamageType2;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.snorms.level.Player;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Turret;
import com.ice.unit.ai.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Missile extends Particle {

    /**
     * One static scratch vector shared by every missile. It is used only inside update to read the
     * normalized current velocity.
     */
    private static final Vector32 tmpVec = Vector32.zero();

    protected Unit target;

    /**
     * Weapon type from this package, not the imported unit class also named Turret. setWeapon
     * fills it and also sets target.
     */
    protected com.ice.combat.Turret weapon;

    /**
     * Scaled by damageMultiplier on every path-following bounce in checkTile. setPowerJitter
     * replaces it with a random value.
     */
    public float power = 1;

    protected float speedBonus = 0;

    protected float turnBonus = 0;

    protected int splashLevel = 0;

    protected float turnRate = 0;

    protected boolean exploded = false;

    protected int lockDelay = -1;

    /**
     * A negative value turns the delay off. Otherwise homing in update waits until elapsed passes
     * this value.
     */
    protected int hitDelay = -1;

    /**
     * Closest distance to lastHit seen while homing. update uses it to tell whether the missile is
     * still closing in.
     */
    protected float minDistance = Float.MAX_VALUE;

    /**
     * Holds every unit collected so far. collectTargets passes the whole list to onUnitHit on each
     * call.
     */
    protected ArrayList<Unit> hitUnits = new ArrayList<Unit>();

    protected boolean canExplode = false;

    protected boolean steeringOff = false;

    protected float elapsed = 0;

    /**
     * range sets both the scan radius and the distance falloff in explode. blastRadius is the
     * damage or strength at the centre, and angleOffset rotates the launch heading.
     */
    protected float range = 0, blastRadius = 0, angleOffset = 0, spread = 0;

    protected float damageMultiplier = 1f, speedMultiplier = 1f;

    protected boolean penetrating = false;

    protected float weight = 1.0f;

    protected Unit lastHit = null;

    protected Vector32 homingTarget = null;

    protected float baseWeight = 0.0f;

    /**
     * getDamageByType hands out this same map, so changes made by callers show up here.
     */
    protected HashMap<DamageType2, Float> damageByType = new HashMap<DamageType2, Float>();

    protected boolean hasTargets = false;

    /**
     * Stops a unit from being hit twice by the same missile across several collision checks.
     */
    protected List<Unit> alreadyHit = new ArrayList<Unit>();

    /**
     * Pixel position that is eased toward pixelPosition in getSecondaryPool. setPosition resets
     * it, and setVelocity snaps it.
     */
    protected ShortVector2 smoothPos = ShortVector2.zero();

    /**
     * Life is capped at 300. Drag is off and friction is 1, and tile and entity checks are both
     * enabled.
     */
    public Missile() {
        super();
        this.affectedByDrag = false;
        this.friction = 1.0f;
        this.setMaxLife(300.0f);
        this.checkTiles = true;
        this.checkEntities = true;
    }

    /**
     * Damage to the stored target unit is cut. An AI Turret gets a quarter, so 20 becomes 5, and
     * any other unit gets a hundredth, so 20 becomes 0.2. Other units get the full amount.
     */
    public float scaleDamage(final Unit otherEntity, float damage) {
        if (otherEntity == this.target) {
            if (otherEntity instanceof Turret) {
                damage /= 4.0f;
            } else {
                damage /= 100.0f;
            }
        }
        return damage;
    }

    @Override
    public CollisionResult collideEntities(ObjectStack<Entity> possibleEntities, ShortVector3 lastPos, ShortVector3 newPos) {
        // Targets are collected after spawning, and the result is always built with both flags
        // true, so any entity contact counts as a full collision.
        this.spawnForEntities(possibleEntities);
        this.collectTargets(possibleEntities);
        return new CollisionResult(true, true);
    }

    @Override
    public CollisionResult checkSegment(ShortVector3 lastPos, ShortVector3 newPos) {
        // world bound checks
        sharedResult.set(false, false);

        // Only heights strictly between 0 and 40 are checked. Outside that band, the cleared
        // shared result is returned and nothing is hit.
        if (!(this.position.z > 0.0f && this.position.z < 40.0f)) {
            return sharedResult;
        }
        // Tiles are tested at lastPos, the start of the segment. The flags are merged into
        // sharedResult, which is one object shared across calls.
        if (!WorldMap.instance.isEmpty(lastPos.x, lastPos.y, lastPos.z)) {
            Tile hitTile = TileMap.instance.tileAtPosition(lastPos);
            CollisionResult hitResult;
            hitResult = this.checkTile(hitTile, lastPos, newPos);
            if (hitResult.hitWall) {
                sharedResult.hitWall = true;
            }
            if (hitResult.hitFloor) {
                sharedResult.hitFloor = true;
            }
        }
        // Entities are checked only when the tile did not set hitWall.
        if (!sharedResult.hitWall) {
            ObjectStack<Entity> possibleEntities = null;

            possibleEntities = Entities.findSolidAt(lastPos);
            // onEntitiesFound may empty the list, so the size test must run after it.
            this.onEntitiesFound(possibleEntities);
            if (possibleEntities.getSize() > 0) {
                CollisionResult entityResult;
                entityResult = this.collideEntities(possibleEntities, lastPos, newPos);
                if (entityResult.hitWall) {
                    sharedResult.hitWall = true;
                }
                if (entityResult.hitFloor) {
                    sharedResult.hitFloor = true;
                }
            }
        }
        return sharedResult;
    }

    @Override
    public CollisionResult checkTile(Tile tile, ShortVector3 lastPos, ShortVector3 newPos) {
        CollisionResult m = null;
        // Path-following missiles bounce. Power grows by damageMultiplier, life (when above 1) by
        // speedMultiplier, and only the velocity axes whose position changed are flipped. For
        // example, lastPos (3,5,2) to newPos (4,5,2) flips only x. The speed is then scaled by
        // bounce and by the tile material's bounceSlowDown.
        if (this.followsPath) {
            this.power *= this.damageMultiplier;
            if (this.life > 1) {
                this.life *= this.speedMultiplier;
            }
            if (newPos.z != lastPos.z) {
                this.velocity.z *= -1;
            }
            if (newPos.y != lastPos.y) {
                this.velocity.y *= -1;
            }
            if (newPos.x != lastPos.x) {
                this.velocity.x *= -1;
            }
            this.velocity.scale(this.bounce);
            if ((tile != null) && (tile.getMaterial() != null)) {
                this.velocity.scale(tile.getMaterial().bounceSlowDown);
            }
            m = new CollisionResult(true, false);
        } else {
            // Non-path missiles stop at the tile. A Tile2 hears about the hit first, then the
            // missile explodes, and any attached tile is stopped, finished and detached.
            Tile hitTile = TileMap.instance.tileAtPosition(lastPos);
            if (hitTile instanceof Tile2) {
                ((Tile2) hitTile).onMissileHit(lastPos, this);
            }
            this.explode();
            if (this.getTile() != null) {
                this.tile.stop();
                this.tile.finish();
                this.tile = null;
            }
            m = new CollisionResult(true, true);
        }
        return m;
    }

    @Override
    public void update(final float dt) {
        this.elapsed += dt;
        // Homing runs only when there is no hit delay or it has passed, lastHit is alive and not
        // removed, and turnRate is positive. target is dereferenced last, so it must be set
        // whenever the earlier checks pass.
        if ((((this.hitDelay < 0) || (this.hitDelay < this.elapsed)) && (this.lastHit != null)) && !this.lastHit.isDead() && !this.lastHit.isRemoved() &&
            (this.turnRate > 0) && !this.target.isDead()) {
            Vector32 tmpVector = this.lastHit.getCenter();

            // Vector from the missile to lastHit's centre.
            tmpVector = this.getPosition().negated().add(tmpVector);

            float length = tmpVector.length();
            // If the missile is no longer getting closer and is between 4 and 8 units away, it is
            // killed instead of circling. At 8 units or more it keeps steering.
            if (length < this.minDistance) {
                this.minDistance = length;
            } else if ((length < 8) && (length > 4)) {
                this.kill();
                return;
            }

            tmpVector.normalize();
            float newAngle, vecAngle = tmpVector.getAngle(), velAngle = this.getVelocity().getAngle();
            float angleDelta = vecAngle - velAngle;

            // Wraps the turn into the range [-π, π] so the missile turns the short way. For
            // example, target angle 3.0 and velocity angle -3.0 give 6.0, which becomes about
            // -0.283.
            if (angleDelta < -(float) Math.PI) {
                angleDelta += 2 * (float) Math.PI;
            }
            if (angleDelta > (float) Math.PI) {
                angleDelta -= 2 * (float) Math.PI;
            }

            // Turns a fraction of the gap each step. With turnRate 2 and dt 0.1, the missile
            // covers 20% of angleDelta.
            newAngle = velAngle + angleDelta * (this.turnRate * dt);
            float speed = this.getVelocity().length();

            Vector32 target = tmpVector.copy2().normalize();

            // Dividing by scale multiplies by the horizontal length of the unit direction, so the
            // new heading keeps the target's horizontal share. A purely vertical direction makes
            // scale infinite and the horizontal parts 0.
            Vector32 base = Vector32.of(target.x, target.y, 0);
            float scale = 1 / base.length();
            tmpVector.x = (float) Math.cos(newAngle) / scale;
            tmpVector.y = (float) Math.sin(newAngle) / scale;

            tmpVec.copyFrom(this.getVelocity()).normalize();
            // Height comes from the current normalized vertical velocity plus a small pull of
            // target.z/50. It is clamped to [-1, 1] below.
            tmpVector.z = tmpVec.z + target.z / 50;
            target.free();
            base.free();

            if (tmpVector.z > 1) {
                tmpVector.z = 1;
            }
            if (tmpVector.z < -1) {
                tmpVector.z = -1;
            }

            // Rescales by the speed measured before the turn.
            tmpVector.scale(speed);
            this.setVelocity(tmpVector);
        }

        super.update(dt);
    }

    public void setLockDelay(final int frames) {
        this.lockDelay = frames;
    }

    public void onUnitHit(final Unit unit) {
    }

    @Override
    protected void onEntitiesFound(final ObjectStack<Entity> targets) {
        // A lone contact with the target is cleared, so the missile passes it. If other entities
        // are present, collectTargets skips the target itself.
        if ((targets.getSize() == 1) && (targets.get(0) == this.target)) {
            targets.clear();
        }
    }

    public void launchAt(final Vector32 origin, final Unit target) {
        // Making the unit lastHit is what lets update home in on it.
        this.lastHit = target;
        Vector32 targetDir = origin.negated().add(target.getCenter());
        targetDir.normalize();
        this.launch(origin, targetDir);
        targetDir.free();
    }

    public void launch(final Vector32 origin, final Vector32 target) {
        this.setPosition(origin);
        Vector32 velocity;
        velocity = target.copy2();
        // Unless steering is off, the horizontal heading is rotated by angleOffset while its
        // horizontal length and vertical component are kept. An angleOffset of 0 leaves the
        // direction unchanged.
        if (!this.steeringOff) {
            velocity.normalize();

            float angle = velocity.angleTo(Vector32.UNIT_X);

            Vector32 testVec = velocity.copy2();
            testVec.normalize();
            Vector32 testVec2 = Vector32.of(testVec.x, testVec.y, 0);
            float vecScale = 1 / testVec2.length();
            testVec2.free();
            velocity.x = (float) Math.cos(this.angleOffset + angle) / vecScale;
            velocity.y = (float) Math.sin(angle + this.angleOffset) / vecScale;
            velocity.z = testVec.z;
            testVec.free();

            velocity.normalize().scale(this.speedBonus);
        }
        // The final speed is always speedBonus, so speedBonus works as the launch speed.
        velocity.normalize().scale(this.speedBonus);
        this.setVelocity(velocity);
        // Adding the missile to the path registry puts it in the particle list that MapRenderer
        // draws.
        GameEngine.instance.pathRegistry.addItem(this);
    }

    public void setPowerJitter(RandomJitter randomJitter) {
        this.power = randomJitter.nextJitter();
    }

    public void setWeapon(final com.ice.combat.Turret weapon) {
        this.weapon = weapon;
        this.target = weapon.getUnit();
    }

    @Override
    public ShortVector2 getSecondaryPool() {
        ShortVector2 result;
        // The pixel position is computed only while pixelPosition is null, with x = position.x*8 +
        // tileSize and y = position.y*8. Later calls return the cached pixelPosition.
        if (this.pixelPosition == null) {
            this.pixelPosition = ShortVector2.zero();
            this.pixelPosition.x = (short) (this.position.x * 8 + TileMath.tileSize);
            this.pixelPosition.y = (short) (this.position.y * 8);
            // A non-zero smoothPos moves halfway toward the new pixel position and is returned
            // instead. For example, 100 toward 120 gives 110.
            if (this.smoothPos.x != 0) {
                this.smoothPos.x += (this.pixelPosition.x - this.smoothPos.x) / 2;
                this.smoothPos.y += (this.pixelPosition.y - this.smoothPos.y) / 2;
                result = this.smoothPos;
            } else {
                result = this.pixelPosition;
            }
        } else {
            result = this.pixelPosition;
        }
        return result;
    }

    public void setSplashLevel(final int level) {
        this.splashLevel = level;
    }

    public void setLastHit(final Unit u) {
        this.lastHit = u;
    }

    @Override
    public void setPosition(Vector32 p) {
        super.setPosition(p);
        // Restarts smoothing at the new spot, using the same pixel mapping as getSecondaryPool.
        this.smoothPos.x = (short) (p.x * 8 + TileMath.tileSize);
        this.smoothPos.y = (short) (p.y * 8);
    }

    public void setSpeed(float speed) {
        this.speedBonus = speed;
    }

    public void setSpeedJitter(RandomJitter randomJitter) {
        this.speedBonus = randomJitter.nextJitter();
    }

    @Override
    public void unregister() {
        // Releases smoothPos before the base class unregisters.
        this.smoothPos.free();
        super.unregister();
    }

    public void setHitDelay(final int delay) {
        this.hitDelay = delay;
    }

    public void setTarget(final Unit unit) {
        this.target = unit;
    }

    public void collectTargets(final ObjectStack<Entity> targets) {
        int size = targets.getSize();
        boolean c00 = false;
        for (int i = 0; i < size; i++) {
            Entity e = targets.get(i);
            if (e instanceof Unit) {
                // Units are handled only if they are not the target and not already hit. The first
                // such unit triggers explode, each unit's onHit receives -1, and each is recorded
                // in alreadyHit.
                if ((e != this.target) && !this.alreadyHit.contains(e)) {
                    Unit u = (Unit) e;
                    this.hitUnits.add(u);
                    if (!c00) {
                        this.explode();
                        c00 = true;
                    }
                    this.hasTargets = true;
                    u.onHit(this, -1.0f);
                    this.alreadyHit.add(u);
                }
            }
        }
        size = this.hitUnits.size();
        for (int i = 0; i < size; i++) {
            this.onUnitHit(this.hitUnits.get(i));
        }
    }

    @Override
    public void setVelocity(Vector32 velocity) {
        if (this.pixelPosition != null) {
            // Snaps smoothing to the last computed pixel position so a change of course does not
            // ease from an old spot.
            this.smoothPos.setFrom(this.pixelPosition);
        }
        super.setVelocity(velocity);
    }

    public void setBlastJitter(RandomJitter randomJitter) {
        this.blastRadius = randomJitter.nextJitter();
    }

    /**
     * A penetrating missile is a blast: this sets canExplode as well as penetrating.
     */
    public void setPenetrating(final boolean p) {
        this.canExplode = p;
        this.penetrating = p;
    }

    public void setAngleJitter(RandomJitter randomJitter) {
        this.angleOffset = randomJitter.nextJitter();
    }

    public void setHomingTarget(final Vector32 position) {
        this.homingTarget = position;
    }

    public void setWeight(final float w) {
        this.weight = w;
    }

    public void setBaseWeight(final float w) {
        this.baseWeight = w;
    }

    public void setDamageMultiplier(final float value) {
        this.damageMultiplier = value;
    }

    public void setSpeedMultiplier(final float value) {
        this.speedMultiplier = value;
    }

    public void setRange(final float value) {
        this.range = value;
    }

    public void setBlastRadius(final float value) {
        this.blastRadius = value;
    }

    public void setTurnRate(final float value) {
        this.turnRate = value;
    }

    public void explode() {
        // Runs at most once per missile. Within this class, canExplode is set only through
        // setPenetrating.
        if (this.canExplode && !this.exploded) {
            this.exploded = true;
            int cx, cy, cz;

            cx = (int) this.getPosition().x;
            cy = (int) this.getPosition().y;
            cz = (int) this.getPosition().z;

            // Radius in 4-unit cells. For example, range 10 gives 3.
            final int scanRad = (int) Math.ceil(this.range / 4.0f);
            int cr = scanRad;

            // Centre cell. With cx 40, x is 10, and with radius 3 the scanned x span becomes 5..15
            // after clamping.
            int x = cx / 4;
            int y = cy / 4;
            int z = cz / 4;

            int x2 = x;
            int y2 = y;
            int z2 = z;

            final int rad = cr;

            int w = WorldMap.instance.mapSize.getWidth(), h = WorldMap.instance.mapSize.getHeight();
            int zLimit = WorldMap.instance.maxHeight;
            // The scan box reaches rad + 2 cells sideways and 2 cells vertically. It is clamped to
            // 0 and to the map width, height and maxHeight.
            int sx = x + rad + 2;
            sx = Math.min(sx, w);
            int sy = y + rad + 2;
            sy = Math.min(sy, h);
            int sz = z + 2;

            sz = Math.min(sz, zLimit);
            x2 = Math.max(x2 - (rad + 2), 0);
            y2 = Math.max(y2 - (rad + 2), 0);
            z2 = Math.max(z2 - 2, 0);

            // The loop below walks this list from the end and uses index -1 for Player.instance,
            // so the player is always included and must be non-null.
            List<CombatUnit> sounds = GameEngine.instance.soundRegistry.getItems();

            // damage units
            for (int i = sounds.size() - 1; i >= -1; i--) {
                Unit unit = null;
                if (i == -1) {
                    unit = Player.instance;
                } else {
                    unit = sounds.get(i);
                }
                if (!unit.isDead()) {
                    float dist2 = this.getPosition().distanceSquaredTo(unit.getCenter());
                    if (dist2 < (this.range + 1) * (this.range + 1)) {
                        // Damage is applied only when isBlocked returns false. It falls off in a
                        // straight line with distance. For example, with blastRadius 10, range 9
                        // and a distance of 5, the damage is 10 - 5 * 10 / 10 = 5.
                        if (!LineTracer
                                .isBlocked(ShortVector3.SCRATCH.setFromVector(unit.getCenter()), this.getPositionCopy(), false, false)) {
                            // Linear falloff, scaled by scaleDamage before the unit is hit.
                            // Positions at range + 1 or beyond get nothing.
                            float thres = (float) (this.blastRadius -
                                                   Math.sqrt(dist2) * this.blastRadius / (this.range + 1));
                            if (thres > 0) {
                                unit.onHit(this, this.scaleDamage(unit, thres));
                            }
                        }
                    }
                }
            }

            float pAt, fPow2, fRad, fRad2, sRad;
            for (int x3 = x2; x3 <= sx; x3++) {
                for (int y3 = y2; y3 <= sy; y3++) {
                    for (int z3 = z2; z3 <= sz; z3++) {
                        pAt = 0;

                        // Squared distance to the cell in cell units. The z difference is not
                        // divided by 4, so height counts four times as heavily. Cells past rad + 1
                        // are skipped.
                        fRad2 = (cx - x3 * 4) / 4.0f;
                        fRad = fRad2 * fRad2;
                        fRad2 = (cy - y3 * 4) / 4.0f;
                        fRad += fRad2 * fRad2;
                        fRad2 = cz - z3 * 4;
                        fRad += fRad2 * fRad2;
                        if (fRad > (rad + 1) * (rad + 1)) {
                            continue;
                        }
                        Tile tile = TileMap.instance.tileAt(x3, y3, z3);
                        if (tile instanceof Tile2) {
                            Tile2 wallTile = (Tile2) tile;
                            // is tile destructible?
                            if (wallTile.getResistance() >= 127) {
                                // Tiles with resistance of 127 or more are left untouched.
                                continue;
                            }
                            // Checks each of the 4×4 sub-positions in the cell's bottom layer
                            // only. Height is weighted by 4.
                            for (int xx = 0; xx < 4; xx++) {
                                for (int yy = 0; yy < 4; yy++) {
                                    for (int zz = 0; zz < 1; zz++) {
                                        fPow2 = cx - x3 * 4 - xx;
                                        pAt = fPow2 * fPow2;
                                        fPow2 = cy - y3 * 4 - yy;
                                        pAt += fPow2 * fPow2;
                                        fPow2 = cz - z3 * 4 - zz;
                                        fPow2 *= 4;
                                        pAt += fPow2 * fPow2;
                                        // The squared distance is truncated to an integer before
                                        // MathUtils.sqrt.
                                        fRad = (int) pAt;
                                        fRad2 = MathUtils.sqrt((int) fRad);
                                        sRad = fRad2;
                                        // Same falloff as the unit damage. Only positive strengths
                                        // emit a particle, at the shared scratch position.
                                        pAt = (float) (this.blastRadius - sRad * this.blastRadius / (this.range + 1));
                                        if (pAt > 0) {
                                            ShortVector3.SCRATCH.setXYZ(x3 * 4 + xx, y3 * 4 + yy, z3 * 4 + zz);
                                            wallTile.tryEmitParticle(ShortVector3.SCRATCH, pAt);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public Unit getTarget() {
        return this.target;
    }

    public float getPower() {
        return this.power;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        return s.toString();
    }

    public float getSpeedBonus() {
        return this.speedBonus;
    }

    public HashMap<DamageType2, Float> getDamageByType() {
        return this.damageByType;
    }

    public float getWeight() {
        return this.baseWeight;
    }

    public com.ice.combat.Turret getWeapon() {
        return this.weapon;
    }

    public float getRange() {
        return this.weight;
    }

    public boolean isPenetrating() {
        return this.penetrating;
    }

}
