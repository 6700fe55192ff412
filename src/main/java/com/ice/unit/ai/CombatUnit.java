package com.ice.unit.ai;

import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.material.MaterialDef;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.lighting.Tile;
import com.ice.lighting.TileMap;
import com.ice.pathfinding.PathFinder;
import com.ice.resource.SpriteTile;
import com.ice.trace.LineTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * A mobile combat unit with weapons, targeting and movement AI.
 */
public abstract class CombatUnit extends Unit {

    // -- Shared state --
    public static boolean forceDefaultTarget = false;
    private static long lastFollowCheckMs = 0;
    private static final Vector32 scratchTransform = Vector32.zero();
    protected static final PoolableStack<Vector32> scratchPathBuffer =
            new PoolableStack<Vector32>(Vector32.class, 200, GameEngine.objectPool);

    // -- Fields --
    public static SpriteTile notificationSprite = null;

    protected UpgradableTurret currentWeapon;
    protected float frameScale;
    protected float tickTimer;
    protected Unit target;
    protected int wanderChance = 80;
    protected boolean active = true;
    protected int followCount;
    protected int followMax;
    protected int shootChance = 240;

    protected int sightRange = 40;       // Range to spot a target
    protected int attackRange = 30;      // Effective weapon range
    protected int friendlyRange = 0;     // No shooting while the target is within this range (0 = off)
    protected int clearRange = 25;       // No following while the target is within this range
    protected int wanderRange = 60;      // Max range to start following
    protected int wanderRadius = 40;     // Max random wander distance
    protected int maxBurst = 30;
    protected boolean stopWhenIdle = true;
    protected int burstCount = 2;        // Chance to shoot at a player target
    protected float mobility = 2.0f;     // Movement multiplier
    protected float pathStepScale = 2.0f;
    protected Unit forcedTarget = null;  // Override target selection
    protected UpgradableTurret pendingTarget = null;
    protected float aggression = 0.0f;
    protected float aggressionThreshold = 10.0f;
    protected float threatThreshold = 10.0f;
    protected float wanderJitter = 10.0f; // Random deviation of the flee destination
    protected boolean visible = true;
    protected float fleeDistance = 50.0f; // Pixel threshold for fleeing
    protected int reactChance = 120;     // Chance to change behavior mid-attack
    protected int moveCooldown = 20;
    protected int cooldown = 0;          // Decrements each tick
    protected float decayRate = 0.25f;   // Aggression decay per tick
    protected float pursuitRange = 100.0f;
    protected float loseInterestRange = 15.0f;
    protected int searchRange = 80;
    protected int pathRetryInterval = 300; // Inverse chance to wander when idle
    protected int pathAttemptRange = 90; // Inverse chance to follow the target
    protected int fleeThreshold = 80;
    protected float spawnTimer = 0.0f;
    protected boolean canRetreat = true;
    protected boolean isAlerted = true;

    protected int stunTicks = 0;           // Hit stunlock duration
    protected int hitStunTicks = 30;       // Stun duration on hit
    protected int hitStunChance = 25;      // % chance to stun on hit
    protected int notifyStunTicks = 120;   // Alternative stun duration on hit
    protected int notifyChance = 50;       // % chance for the alternative stun
    protected int reloadTicks = 30;        // Stun duration after picking a weapon
    protected int ammoWarnChance = 10;     // % chance for that stun
    protected int idleTicks = 10;          // Stun duration on waking up
    protected boolean retargetOnSight = true;
    protected int thinkSteps = 1;
    protected int actionTicks = 0;
    protected int stopChance = 10;
    protected AnimatedItem currentBehavior = null;
    protected AnimatedItem lastBehavior = null;
    private Actor2 fireFx = null;

    protected int retreatChance = 50;

    public ArrayList<UpgradableTurret> weapons = new ArrayList<UpgradableTurret>();
    protected UpgradableTurret lastWeapon = null;
    protected float stamina;

    protected AiState state = AiState.Dormant;
    protected AttackPhase phase = AttackPhase.None;

    protected final PoolableStack<Vector32> path =
            new PoolableStack<Vector32>(Vector32.class, 200, GameEngine.objectPool);

    protected boolean aiming = false;
    protected int mass = 1;              // Weight, used against upward pushes
    protected boolean pickable = true;   // Whether the player can take hold of the unit
    protected final List<Unit> attackers = new ArrayList<Unit>(); // Units that have hit this one

    private float pendingDuration = 0;
    private float pendingUntil = 0;
    private long frameCounter = 0;

    private final Vector32 scratchA = Vector32.zero();
    private final Vector32 scratchB = Vector32.zero();
    private final Vector32 scratchC = Vector32.zero();
    private final ShortVector3 scratchPoint = ShortVector3.zero();

    /** Name constructor */
    public CombatUnit(String name) {
        super(name);
        mass = 10;
        blocking = true;
        // Staggers the step timer by a multiple of 4 in 0..56, so units built together don't take
        // path steps or dormant checks on the same ticks.
        tickTimer = tickTimer + (LcgRandom.instance.nextInt(15) * 4);
        pickable = false;
    }

    /** Find a random free spot near the tile position (8 tries) */
    private ShortVector3 findFreeSpot() {
        // The starting offset is random, but the loop wraps back to 0 after 3, so once i passes 3
        // only the 4-tile offsets are tried.
        int i = LcgRandom.instance.nextInt(8);
        ShortVector3 vec = null;
        for (int j = 0; j < 8; j++) {
            // Get a copy of our position so we don't modify it
            vec = getPrimaryPool().copy();
            // Adjust random point
            if (i == 0) vec.x += 4;
            if (i == 1) vec.x -= 4;
            if (i == 2) vec.y += 4;
            if (i == 3) vec.y -= 4;
            if (i == 4) vec.x += 8;
            if (i == 5) vec.x -= 8;
            if (i == 6) vec.y += 8;
            if (i == 7) vec.y -= 8;
            // Get tile at the candidate position
            Tile tile = TileMap.instance.tileAtPosition(vec);
            // A candidate counts only when its tile exists and is transparent; filled or missing
            // tiles are rejected.
            if (tile != null && tile.isTransparent()) {
                return vec;
            }
            // Increase direction modifier
            i++;
            // Clamp direction modifier
            if (i > 3) i = 0;
        }

        // Only the last candidate copy is freed; earlier copies from this loop are not.
        if (vec != null) vec.free();
        return null;

    }

    /** Decide whether to wander off, follow the target, or start shooting
     *  based on visibility and range. */
    private void updateTargeting() {
        int maxRetreatChance = 500;
        if (state == AiState.Fleeing || state == AiState.ForcedWandering)
            return;
        // Ignore aiming/shooting actions if stunned
        if (stunTicks != 0)
            return;
        // Wander off by chance if we're mobile
        int cappedChance = retreatChance <= maxRetreatChance ? retreatChance : maxRetreatChance;
        // The roll is out of 10000, scaled by frameScale, and the chance is capped at 500. With
        // the default 50 at frameScale 1, that gives 50 in 10000, or 0.5% per call.
        if (mobility > 0 && LcgRandom.instance.nextInt(10000) < (cappedChance * frameScale)) {
            // A unit that is following is not pulled away into a forced wander.
            if (state != AiState.FollowTarget && state != AiState.ForcedWandering) {
                wanderRandomly(true);
            }
        } else {
            if (GameEngine.instance.singleThreaded ) {
            }
            // We also won't go there if we can't move at all
            if (LcgRandom.instance.nextInt(2) == 0 && mobility > 0 && path.getSize() == 0) {
                // We don't go here if we're already in range:
                if (canSeeTarget(attackRange, false, retargetOnSight)) {
                    // We can see the target: don't follow, go on...
                }
                // We don't go here if we're too close to our target:
                else if (canSeeTarget(clearRange, false, false)) {
                    // Don't try to follow: we're too close
                }
                // We'll follow randomly only if we're outside a valid range
                // This is chance-dependant like the pathfinding chance
                else if (canSeeTarget(wanderRange, false, false) && getTarget() != this) {
                    // With frameScale 2 and the default 90, this becomes nextInt(45), so the
                    // per-frame chance doubles. A frameScale above 90 makes the bound 0, which
                    // nextInt rejects.
                    if (LcgRandom.instance.nextInt((int)(pathAttemptRange / frameScale)) == 0) {
                        // Try to find a path to the target
                        followTarget();
                    }
                }
            }
            if (LcgRandom.instance.nextInt(2) == 0) {
                // Target is in attack range
                if (canSeeTarget(attackRange, false, retargetOnSight)) {
                    // When friendlyRange is set, a target inside it is never shot; 0 turns the
                    // check off.
                    if (friendlyRange == 0 || !canSeeTarget(friendlyRange, false, false)) {
                        if (getTarget() != this) {
                            boolean tryToShoot = true;
                            if (followCount < followMax && tickTimer % 8 == 0) {
                                // Slowly raise the chance of an alternative follow route
                                followCount++;
                            }
                            // Player targets are only shot at by chance
                            if (getTarget().isPlayer()) {
                                // burstCount is a percent chance scaled by frame. The default 2 at
                                // frameScale 1 shoots at a player about 2% of the times this is
                                // reached.
                                tryToShoot = LcgRandom.instance.nextInt(100) < (burstCount * frameScale);
                            }
                            if (tryToShoot) {
                                state = AiState.Shooting;
                                actionTicks = 0;
                                phase = AttackPhase.WaitingShoot;
                                // Shooting drops any queued path, so the unit stands still while
                                // it runs the attack phases.
                                path.clear();
                            }
                        }
                    }
                }
            }
        }
    }

    /** Decrease aggression over time toward zero floor. */
    private void decayAggression() {
        // Decrease aggression over time
        if (state != AiState.Shooting && aggression > 0) {
            // Aggression falls by 2 × decayRate per think, which is 0.5 with the default. Reaching
            // zero also clears the stored target.
            aggression -= (decayRate * 2);
            if (aggression <= 0) {
                aggression = 0;
                setTarget(null);
            }
        }
    }

    /** Move away from the target to a jittered point when it is within flee distance. */
    private void fleeFromThreat() {
        // Only flee by chance
        if (LcgRandom.instance.nextInt(100) <= (shootChance * frameScale))
            return;
        if (getTarget() != this) {
            // Direction from us to the target
            Vector32 awayDir = getCenter().negated().add(getTarget().getCenter());
            Vector32 newPos;
            if (awayDir.length() < fleeDistance) {
                newPos = getPosition().copy().add(awayDir.negate());
                // Don't go exactly in that direction, use some jitter
                newPos.x = (float) (newPos.x + (LcgRandom.instance.nextDouble() * wanderJitter - wanderJitter / 2));
                newPos.y = (float) (newPos.y + (LcgRandom.instance.nextDouble() * wanderJitter - wanderJitter / 2));
                // The tracer is shared, so the traced stack is only read while this lock is held.
                synchronized (LineTracer.LOCK) {
                    // Go there
                    ShortVector3 vectorA = ShortVector3.obtainFromVector(position);
                    ShortVector3 vectorB = ShortVector3.obtainFromVector(newPos);
                    // Find a route to the new position
                    PoolableStack<ShortVector3> fleePath =
                            tracePath(vectorA, vectorB);
                    vectorA.free(); vectorB.free();
                    // If no route is found, fall back to a straight line with the other tracer
                    // mode.
                    if (fleePath.getSize() == 0) {
                        fleePath = LineTracer.traceLine(position.toIntVector(),
                                newPos.toIntVector(), true);
                    }
                    if (fleePath.getSize() > 0) {
                        path.clear();
                        for (int i=0; i<fleePath.getSize(); i++)
                            path.set(fleePath.get(i));
                        // Tracer points are whole tiles; the rebuild adds sub-steps so movement
                        // matches mobility.
                        rebuildPath();
                        state = AiState.Fleeing;
                    }
                }
                // awayDir was negated in place above, so it is freed here as the flipped vector.
                newPos.free();
            }
            awayDir.free();
        }
    }

    /** Trace a path to the given destination */
    private PoolableStack<ShortVector3> tracePath(ShortVector3 start, ShortVector3 target) {
        boolean lastMode = false;
        return LineTracer.traceLine(start, target, lastMode);
    }

    /** Update the path to a random direction up to wanderRadius units. */
    private void wanderRandomly(boolean newMode) {
        ShortVector3 dest;
        dest = position.toIntVector();
        // The offset is roughly uniform in ±wanderRadius/2. With the default 40 that is about ±20
        // on each axis.
        dest.x += (int)(LcgRandom.instance.nextDouble() * wanderRadius - (wanderRadius / 2));
        dest.y += (int)(LcgRandom.instance.nextDouble() * wanderRadius - (wanderRadius / 2));
        synchronized (LineTracer.LOCK) {
            PoolableStack<ShortVector3> wanderPath = tracePath(
                    ShortVector3.SCRATCH.setFromVector(position), dest);
            dest.free();
            // Routes whose point count is not below wanderRadius are rejected, and a free-spot
            // wander is tried instead.
            if (wanderPath.getSize() > 0 && wanderPath.getSize() < wanderRadius) {
                path.clear();
                for (int i=0; i<wanderPath.getSize(); i++)
                    path.set(wanderPath.get(i));
                rebuildPath();
            } else {
                startWandering(true);
            }
        }
        // The state is set even when no path was built. followPath then drops back to None on its
        // next step.
        if (newMode) {
            state = AiState.ForcedWandering;
        } else {
            state = AiState.Wandering;
        }
    }

    /** Returns the unit's current facing direction. */
    public Direction getFacing() {
        return getLevel().direction;
    }

    /** Move one step along the pre-computed path when the step timer allows.
     *
     *  Clears the path and cancels the action when the path is finished
     *  or the next point can't be passed. */
    protected void followPath() {
        // We've finished the path: cancel
        if (path.getSize() == 0) {
            // This local is never read; only the switch to None matters.
            AiState originalState = AiState.Fleeing;
            state = AiState.None;
        }
        // Process path steps
        else if (mobility > 0 && (pathStepScale > 0 && (tickTimer % pathStepScale) == 0)) {
            // Fetch and process vector
            Vector32 nextVec = path.pop();
            // If allowed to pass to the next point, go there
            scratchPoint.setFromVector(nextVec);
            if (canPass(getPrimaryPool(), scratchPoint)) {
                moveTo(nextVec);
            }
            // Cancel if unable to move to next point
            else {
                path.clear();
                state = AiState.None;
            }
        }
    }

    /** Build a path to the current target, with an occasional alternative route. */
    protected void followTarget() {
        state = AiState.FollowTarget;
        ShortVector3 targetWP = getTarget().getPrimaryPool().copy();
        synchronized (LineTracer.LOCK) {
            PoolableStack<ShortVector3> followPath =
                    tracePath(ShortVector3.SCRATCH.setFromVector(position), targetWP);
            path.clear();
            // If we got it, keep it
            if (followPath.getSize() > 2) {
                // The last two route points are dropped so the unit stops short of the target tile
                // and does not walk into it.
                for (int i=0; i<followPath.getSize() - 2; i++) {
                    path.set(followPath.get(i));
                }
            }
        }
        if (path.getSize() > 0) {
            rebuildPath();
            // At most every 2 seconds, try a route from the path finder instead
            if (System.currentTimeMillis() - lastFollowCheckMs > 2000) {
                // Reset timer
                lastFollowCheckMs = System.currentTimeMillis();
                // The path finder is only tried when the unit and the target are on the same z
                // level.
                if (followCount > 0 && ((ShortVector3.SCRATCH).setFromVector(position)).z == targetWP.z) {
                    // The chance is followCount in 10000 per allowed check, scaled by frameScale.
                    int followChance = (LcgRandom.instance.nextInt(10000) < (followCount * frameScale)) ? 1 : 0;
                    if (followChance != 0) {
                        path.clear();
                        // New path from point A to B
                        List<ShortVector3> source = buildRoute((ShortVector3.SCRATCH).setFromVector(position), targetWP).copyToList();
                        if (!source.isEmpty()) {
                            // Successful new path
                            followCount = followMax;
                            for (int i=0; i<source.size(); i++)
                                path.set(source.get(i));
                            rebuildPath();
                        } else {
                            // Failed new path
                            followCount = followCount - 20;
                            if (followCount < 5) followCount = 5;
                        }
                    } else if (followCount < followMax) {
                        followCount++;
                    }
                }
            }
        } else {
            state = AiState.None;
        }
        targetWP.free();
    }

    /** Pick a weapon, start it if waiting, else transition to AiState.None. */
    protected void updateWeapon() {
        this.currentWeapon = pickWeapon();
        if(this.currentWeapon != null && this.currentWeapon.isWaiting() &&
                getTarget() != this && (!this.getTarget().isDead() || this.forcedTarget != null)) {
            // Priority is used as the count of shots in this burst, compared against getLevel in
            // cooldownWeapon.
            this.currentWeapon.setPriority(0);
            if (LcgRandom.instance.nextInt(100) < (ammoWarnChance * frameScale)) {
                stunTicks = reloadTicks;
            }
            if(this.currentWeapon.canShoot()) {
                phase = AttackPhase.Preparing;
            }
        } else {
            state = AiState.None;
            if (this.currentWeapon != null && !this.currentWeapon.isWaiting()) {
                if (LcgRandom.instance.nextInt(1000) <= (retreatChance * frameScale)) {
                    startWandering(true);
                }
            }
        }
        // Every weapon that is not reloading gets an unforced wander roll, which can also run
        // during a shot sequence.
        if (currentWeapon != null && !currentWeapon.isReloading()) {
            startWandering(false);
        }
    }

    /** Begin firing at the target: notify the weapon and enter Shooting phase. */
    protected void startFiring() {
        currentWeapon.onUpgrade();
        phase = AttackPhase.Shooting;
    }

    /** Continue shooting: refresh the weapon. */
    protected void continueFiring() {
        currentWeapon.onRefresh();
    }

    /** Fire the weapon at the current target: set target, adjust stamina, add muzzle FX. */
    protected void finishShot() {
        if(getTarget() != this) {
            if(this.currentWeapon.setTarget(getTarget())) {
                stamina = 1.0f;
                if(this.fireFx != null && this.fireFx.isRemoved()) {
                    this.fireFx = null;
                }
                // This condition can never be true, so no muzzle effect is attached here.
                if(this.fireFx == null && this.fireFx != null) {
                    this.fireFx.setParent(this);
                    GameEngine.instance.inputSystem.addItem(this.fireFx);
                }
            } else {
                state = AiState.None;
            }
            // Cooling is entered whether or not setTarget succeeded, so the burst counter still
            // advances.
            phase = AttackPhase.Cooling;
        }
    }

    /** Advance the shot counter; end shooting once it reaches the weapon level, else loop back. */
    protected void cooldownWeapon() {
        this.currentWeapon.setPriority(currentWeapon.getPriority() + 1);
        // Shooting repeats until priority reaches getLevel. For example, a level 3 weapon fires
        // three shots before Ending.
        if(this.currentWeapon.getPriority() < this.currentWeapon.getLevel()) {
            phase = AttackPhase.Shooting;
            this.currentWeapon.resetCooldown();
        } else {
            this.currentWeapon.setPriority(0);
            this.currentWeapon.onIdle();
            phase = AttackPhase.Ending;
            forcedTarget = null;
            // Forced target and weapon choices last only for one finished burst.
            pendingTarget = null;
        }
    }

    /** Drive the attack state machine: update facing, orchestrate weapon phases. */
    protected void updateShooting() {
        updateFacing();
        if(actionTicks > 0) {
            if(phase == AttackPhase.Shooting) {
                continueFiring();
            }
            // actionTicks is an int, so a fractional frameScale is truncated away in this compound
            // subtraction.
            actionTicks -= this.frameScale;
        } else {
            // Losing sight resets the state, but the phase switch below still runs once with the
            // already-reset phase.
            if (!canSeeTarget(attackRange, false, retargetOnSight)) {
                state = AiState.None;
                phase = AttackPhase.None;
            }
            if (phase == AttackPhase.WaitingShoot) {
                updateWeapon();
            } else if (phase == AttackPhase.Preparing) {
                startFiring();
                // Each phase wait reuses a weapon stat as its tick count: damage before the first
                // shot, range after a shot, speed during cooling.
                actionTicks = currentWeapon.getDamage();
            } else if(phase == AttackPhase.Shooting) {
                finishShot();
                actionTicks = currentWeapon.getRange();
            } else if(phase == AttackPhase.Cooling) {
                cooldownWeapon();
                actionTicks = currentWeapon.getSpeed();
            } else if(phase == AttackPhase.Ending) {
                state = AiState.None;
                phase = AttackPhase.None;
            }
        }
    }

    /** Update active behaviors based on current state. Override in subclasses. */
    protected void updateBehavior() {
        // Update behaviors
        if (state == AiState.None) {
            currentBehavior = primaryEffect;
        }
        // Every moving state uses the single move behavior.
        if (state == AiState.Wandering || state == AiState.Fleeing ||
                state == AiState.ForcedWandering || state == AiState.FollowTarget) {
            currentBehavior = deathEffect;
        }
        if (state == AiState.Shooting && effects != null && !effects.isEmpty()) {
            currentBehavior = effects.get(0);
            // Apply it right away
            applyBehavior();
        }
        // Always have one behavior in play
        if (currentBehavior == null) {
            currentBehavior = primaryEffect;
        }
    }

    /** Switch to the current behavior if it changed. */
    protected void applyBehavior() {
        // Only while alive
        if (!isDead() && currentBehavior != null && currentBehavior != lastBehavior) {
            lastBehavior = currentBehavior;
            lastBehavior.attachTo(this);
            lastBehavior.reset();
        }
    }

    /** Hook called from moveTo; override as needed. */
    public void onWanderStart() {
    }

    /** Hook called from moveTo; override as needed. */
    public void onWanderEnd() {
    }

    /** Step hooks of moveTo: the next position is held as the entity's override position until
     *  the step is taken or dropped. */
    protected void setNextPosition(Vector32 next) {
        setOverridePosition(next);
    }

    /** The next position runs into the map. */
    protected boolean startsWander() {
        return super.isStuck();
    }

    /** The next position is taken by another entity. */
    protected boolean endsWander() {
        return hasBlockingNeighbors();
    }

    /** Drops the next position; the unit stays where it is. */
    protected void onStepBlocked() {
        releaseResources();
    }

    /** Takes the step to the next position. */
    protected void onStep() {
        restorePosition();
    }

    /** Lets the map and the entities at the new position know the unit arrived. */
    protected void afterStep() {
        refreshSpriteGroup();
    }

    /** Pick a weapon: try pendingTarget, then lastWeapon, else random from armed list or null. */
    protected UpgradableTurret pickWeapon() {
        UpgradableTurret newWeapon;
        // Try pendingTarget first
        if(this.pendingTarget != null)
            newWeapon =  this.pendingTarget;
        else if(this.lastWeapon == null || this.lastWeapon.isWaiting())
            if (this.weapons.size() == 0)
                newWeapon = null;
            else {
                // Gather list of all armed weapons
                List<UpgradableTurret> armedWeapons = new ArrayList<UpgradableTurret>();
                int weaponsListSize = this.weapons.size();
                for (int i=0; i<weaponsListSize; i++) {
                    final UpgradableTurret turret = this.weapons.get(i);
                    if (turret.hasAmmo())
                        armedWeapons.add(turret);
                }
                // Return weapon based on our new list
                if (armedWeapons.isEmpty())
                    newWeapon = null;
                else {
                    // The chosen weapon is stored so the next picks stay on it.
                    this.lastWeapon = armedWeapons.get(LcgRandom.instance.nextInt(armedWeapons.size()));
                    newWeapon = this.lastWeapon;
                }
            }
        else
            newWeapon = this.lastWeapon;
        return newWeapon;
    }

    /** Resolve the effective target: forcedTarget > target > screen > first registered entity. */
    public Unit getTarget() {
        Unit rTarget;
        if (this.forcedTarget != null)
            rTarget =  this.forcedTarget;
        else {
            // A missing, dead or self target falls back to the engine screen. This cast assumes
            // the screen is a Turret.
            if (this.target == null || this.target.isDead() || this.target == this) {
                this.target = (Turret) GameEngine.instance.screen;
            }
            // Don't target the screen when forceDefaultTarget is set
            if (this.target == GameEngine.instance.screen && forceDefaultTarget) {
                // This uses the first registry entity and assumes the registry is not empty and
                // holds a Unit.
                this.target = (Unit) GameEngine.instance.soundRegistry.getItems().get(0);
            }
            rTarget = this.target;
        }
        return rTarget;
    }

    /** Returns the pursuit range. */
    public float getPursuitRange() {
        return pursuitRange;
    }

    /** Returns the current state of this mobile. */
    public AiState getState() {
        return state;
    }

    /** Returns the lose-interest range. */
    public float getLoseInterestRange() {
        return loseInterestRange;
    }

    @Override
    public void activate() {
        this.active = true;
        if (!this.isDead()) {
            // Reactivation wakes the unit unless it is dead, which also applies a short idleTicks
            // stun.
            resetState();
        }
    }

    public boolean isAwake() {
        return state != AiState.Dormant;
    }

    @Override
    public void deactivate() {
        this.active = false;
    }

    /** A dead unit stops acting but stays registered, as a corpse. */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Returns how aggressive this mobile is. */
    public float getAggression() {
            return aggression;
    }

    @Override
    public Vector32 getEyePosition() {
        Vector32 pos;
        if (!isAwake())
            pos = this.getRestPosition();
        else {
            pos = super.getEyePosition();
        }
        return pos;
    }

    /** Returns whether this unit can currently retreat from combat. */
    public boolean canRetreatNow() {
        return canRetreat;
    }

    /** Returns the accumulated tick timer. */
    public float getTickTimer() {
        return this.tickTimer;
    }

    /** Whether the player can attack this unit: it is alive and shown. */
    public boolean isAttackable() {
        return !isDead() && getScale() > 0.0f;
    }

    /** Whether this unit is currently aiming. */
    public boolean isAiming() {
        return this.aiming;
    }

    /** Delegate pathfinding to PathFinder. */
    protected PoolableStack<ShortVector3> buildRoute(ShortVector3 vPoint1, ShortVector3 vPoint2) {
        return PathFinder.buildRoute(vPoint1, vPoint2);
    }

    @Override
    public void update(float frameScale) {
        // Set the frame scaler
        this.frameScale = frameScale;
        // Stamina returns to 1.0 every frame before anything else can change it.
        resetStamina();
        if(this.visible && this.state != AiState.Dormant && !this.isDead()) {
            this.frameCounter++;
            // Far away from the screen unit: only update every fourth frame
            if (GameEngine.instance.screen != null && GameEngine.instance.screen.getPosition().distanceSquaredTo(getPosition()) > 57600) {
                if(frameCounter % 4 != 0)
                    return;
            }
        }
        super.update(frameScale);
        this.tickTimer = this.tickTimer + frameScale;
        // Stun can go below zero when scaled by frame, so it is clamped back to 0 just after.
        if(this.stunTicks > 0)
            stunTicks -= frameScale;
        if(this.stunTicks < 0) {
            stunTicks = 0;
        }
        if(isAiming() && isDead()) {
            setAiming(false);
        }
        applyBehavior();
        // cooldown counts frames and ignores frameScale.
        if(this.cooldown > 0) {
            this.cooldown--;
        }
        // If alive
        if(this.state != AiState.Dead && !this.isDead()) {
            think(frameScale);
            decayAggression();
            // Apply pending damage while its time hasn't run out
            if(this.pendingDuration > 0 && this.pendingUntil > this.tickTimer) {
                takeDamage(this.pendingDuration * 2, false);
            }
        }
    }

    /** Deal twice the given amount of damage each tick for the given duration. */
    public void setPendingDelay(float endTime, float calc) {
        pendingDuration = calc;
        pendingUntil = tickTimer + endTime;
    }

    @Override
    public void takeDamage(float points, boolean destructive) {
        // Only take damage while active
        if (this.active) {
            super.takeDamage(points, destructive);
        }
    }

    /** Instantly re-targets the mobile to a new unit */
    public void setTarget(Unit target) {
        // Self-targeting is ignored, so getTarget never has to recover from it here.
        if(target != this) {
            this.target = target;
        }
    }

    /** Set the direction this unit is facing. */
    public void setDirection(Direction dir) {
        getLevel().setDirection(dir);
    }

    /** Move to a new position: face it and step, or stop and clear the path. */
    public void moveTo(Vector32 vector) {
        setNextPosition(vector);
        boolean newWander = startsWander();
        boolean isWandering = endsWander();
        // When the step starts or ends a wander, the unit stops moving, its path is cleared and it
        // goes idle.
        if (newWander || isWandering) {
            if (newWander)
                onWanderStart();
            if (isWandering)
                onWanderEnd();
            onStepBlocked();
            path.clear();
            state = AiState.None;
        } else {
            // Face the new position
            if(this.position != null && !ShortVector3.SCRATCH.setFromVector(position).equals(vector)) {
                scratchTransform.copyFrom(position);
                scratchTransform.scale(-1);
                scratchTransform.add(vector);
                // The direction comes from the offset target minus position.
                this.setDirection(Direction.fromVector(scratchTransform));
            }
            onStep();
            afterStep();
        }
    }

    @Override
    public void load(EntityDescriptor node) {
        super.load(node);
    }

    @Override
    public void render(Canvas g, int cx, int cy) {
        if(this.aiming) {
            ArgbColor oldColor = g.getColor();
            g.setColor(ArgbColor.RED);
            // Two nested rectangles, 1 pixel apart, give a 2-pixel red aiming frame.
            g.drawRect(getSize().x * 4 + cx - 4,
                    getSize().x * 4 + cy - 4,
                    getSize().x * 8 + 8, getSize().x * 8 + 8);
            g.drawRect(getSize().x * 4 + cx - 3,
                    getSize().x * 4 + cy - 3,
                    getSize().x * 8 + 6, getSize().x * 8 + 6);
            g.setColor(oldColor);
        }
        super.render(g, cx, cy);
    }

    @Override
    public void onHit(Missile m, float magnifier) {
        if(this.active && !invulnerable) {
            super.onHit(m, magnifier);
            // The alternative stun only fires when attackers is not empty. A hit stun rolled
            // afterward can overwrite it.
            if(!this.attackers.isEmpty() && LcgRandom.instance.nextInt(100) < notifyChance) {
                stunTicks = notifyStunTicks;
            }
            if(this.state == AiState.Dormant) {
                resetState();
            }
            float modifier;
            if(magnifier < 0) {
                // A negative magnifier means the damage comes from the missile itself; otherwise
                // armor reduces magnifier.
                modifier = computeDamage(m);
            } else {
                modifier = (1 - this.armor) * magnifier;
            }
            if(modifier > 0) {
                if(LcgRandom.instance.nextInt(100) < hitStunChance) {
                    stunTicks = hitStunTicks;
                }
            }
            // Apply damage
            takeDamage(modifier, false);
            // If still alive:
            if(this.state != AiState.Dead && m.getTarget() != this) {
                // Hits from the current target raise aggression, others lower it
                if(m.getTarget() == getTarget()) {
                    // Hits from the current target build aggression and hits from others lower it.
                    this.aggression += modifier;
                } else {
                    this.aggression -= modifier;
                }
                // Retarget if we got a reason to
                if(this.aggression < 0) {
                    // When aggression drops below zero, it is reset to this hit's value and the
                    // unit switches to the shooter.
                    this.aggression = modifier;
                    setTarget(m.getTarget());
                }
            }
        }
    }

    /** Check if the target is within range and, optionally, facing direction and line of sight. */
    public boolean canSeeTarget(int range, boolean needsDirect, boolean onlyObstructions) {
        return canSeeUnit(getTarget(), range, needsDirect, onlyObstructions);
    }

    /** Check if unit can see another unit within range, optionally with obstruction test. */
    public boolean canSeeUnit(Unit target, int range, boolean needsDirect, boolean checkObstruction) {
        boolean canSee = false;
        if (!target.isDead() || forcedTarget != null) {
            scratchB.copyFrom(position);
            scratchB.scale(-1);
            scratchA.copyFrom(target.getCenter());
            scratchA.add(scratchB);
            Vector32 targetVec = scratchA;
            float distance = targetVec.length();
            // Distance is measured from position to the target's center. needsDirect also requires
            // that direction to match our facing exactly.
            if(distance < range && (!needsDirect || targetVec.getDirection() == getLevel().direction)) {
                if (checkObstruction) {
                    ShortVector3 vecA = getEyePosition().toRoundedIntVector();
                    ShortVector3 vecB = target.getCenter().toRoundedIntVector();
                    boolean blocked = LineTracer.isBlocked(vecA, vecB, false, true);
                    vecA.free();
                    vecB.free();
                    // A target counts as visible when isBlocked returns false.
                    if (!blocked) {
                        canSee = true;
                    }
                } else {
                    canSee = true;
                }
            }
        }
        return canSee;
    }

    @Override
    public boolean canEnterCell(MaterialDef mat, Tile source) {
        // Unit's own hook is not called: it would take the full hit points on top of the half.
        if(mat.hitPoint > 0) {
            // Units take half of the material's hit points, while turrets take the full amount.
            takeDamage(mat.hitPoint / 2, false);
        }
        return true;
    }

    /** Returns whether unit is currently shooting or aiming. */
    public boolean isBusyShooting() {
        return state == AiState.Shooting || isAiming();
    }

    /** Returns whether unit is in alert state. */
    public boolean isAlertedNow() {
        return isAlerted;
    }

    @Override
    public void save(EntityDescriptor node) {
        super.save(node);
    }

    /** Draw position indicator or icon when unit is off-screen. */
    public void drawNotification(Canvas g, int cx, int cy) {
        // Load notification icon
        if(notificationSprite == null) {
            notificationSprite = GameEngine.instance.spriteSheetCache.get("items", "notification");
        }
        if(isAiming()) {
            g.setColor(ArgbColor.YELLOW);
        }
        if(this.state == AiState.Shooting) {
            g.setColor(ArgbColor.RED);
        }
        Direction dFacing = Direction.East;
        int hX = GameEngine.instance.viewport.getSize().getWidth() - 50;
        int hY = GameEngine.instance.viewport.getSize().getHeight() - 50;
        // Corners are checked before edges. The edges are 50 pixels wide on each side of the
        // viewport.
        if(cx < 50 && cy < 50) dFacing = Direction.NorthWest;
        else if(cx > hX && cy > hY) dFacing = Direction.SouthEast;
        else if(cx < 50 && cy > hY) dFacing = Direction.SouthWest;
        else if(cx > hX && cy < 50) dFacing = Direction.NorthEast;
        else if(cx < 50) dFacing = Direction.West;
        else if(cx > hX) dFacing = Direction.East;
        else if(cy < 50) dFacing = Direction.North;
        else if(cy > hY) dFacing = Direction.South;
        notificationSprite.draw(g, dFacing, 0, true, cx + 10, cy + 10);
        // The color set above is cleared through reset after drawing.
        g.reset();
    }

    /** Check if passage between the entities. */
    public boolean canPass(ShortVector3 vSource, ShortVector3 vDest) {
        return true;
    }

    /** Run one AI step.
     *
     *  1. While dormant, wake up when the target is in sight
     *  2. Flee from the target when aggression is high or below the threat threshold
     *  3. Wander by chance when idle and follow the current path
     *  4. Pick targets, and when shooting, orchestrate the attack phases
     * 
     * @param scale - scale of the frame */
    public void think(float scale) {
        if (!this.active) {
            return;
        } else if(this.state == AiState.Dormant) {
            // Periodically check whether the target is in sight
            if(tickTimer % 8 == 4) {
                forgetIfSafe();
            }
            return;
        } else {
            // Halt the AI in this state
            if(this.stopWhenIdle && ((!isOnGround() && !hasSupporter()) || velocity.length() > 0.1f)) {
                state = AiState.None;
                path.clear();
                return;
            } else {
                // Consider fleeing when idle or, by chance, while shooting
                if (state == AiState.None || 
                        (state == AiState.Shooting && LcgRandom.instance.nextInt(100) >= (reactChance * scale))) {
                    boolean isActive = true;
                    // Only mobile units flee
                    if (isActive && mobility <= 0) {
                        isActive = false;
                    }
                    // Flee only above the aggression threshold or below the threat threshold
                    if (isActive && aggression <= aggressionThreshold && health >= threatThreshold) {
                        isActive = false;
                    }
                    if (isActive) {
                        fleeFromThreat();
                    }
                }
                // Wander by chance when idle
                if (state == AiState.None && mobility > 0 && LcgRandom.instance.nextInt((int)(pathRetryInterval / scale)) == 0) {
                    wanderRandomly(false);
                }

                // How many path steps we perform per think
                int sourceNode = mobility > 0 ? thinkSteps : 0;
                while(sourceNode > 0) {
                    if(state == AiState.Wandering ||
                            state == AiState.ForcedWandering ||
                            state == AiState.FollowTarget ||
                            state == AiState.Fleeing) {
                        followPath();
                    }
                    sourceNode--;
                }
                // Custom states skip automatic targeting, so subclasses control them.
                if(state != AiState.Shooting && state != AiState.Custom) {
                    updateTargeting();
                }
                if(state == AiState.Shooting) {
                    updateShooting();
                }
                updateBehavior();
                return;
            }
        }
    }

    /** Returns the stamina value; 1.0 while aiming, capped at 0.7 once dead. */
    @Override
    public float getScale() {
        if(isAiming()) {
            return 1.0f;
        }
        float maxStamina = 0.7f;
        if(!isDead())
            return stamina;
        // Once dead, stamina is capped at 0.7. While aiming, it always reads 1.0.
        return (this.stamina > maxStamina) ? maxStamina : stamina;
    }

    /** Set the stamina value. */
    public void setStamina(float stamina) {
        this.stamina = stamina;
    }

    @Override
    public void refresh() { }

    /** Set the aggression threat value for this unit. */
    public void setThreat(float threatLevel) {
        aggression = threatLevel;
    }

    /** Find and activate a pathing route for a single 'roam' loop iteration. */
    protected void startWandering(boolean forced) {
        // If we are capable of moving, and able to at the moment
        if(mobility > 0) {
            boolean rollMe;
            // If forced, or the roll succeeds
            rollMe = forced || LcgRandom.instance.nextInt((int)(wanderChance / this.frameScale)) == 0;
            if(rollMe) {
                ShortVector3 vVector;
                // Attempt to find a free point and prepare pathing there
                vVector = findFreeSpot();
                if(vVector != null) {
                    synchronized (LineTracer.LOCK) {
                        PoolableStack<ShortVector3> tempPath =
                                LineTracer.traceLine((ShortVector3.SCRATCH).setFromVector(position), vVector, true);
                        vVector.free();
                        if(tempPath.getSize() > 2) {
                            path.clear();
                            // The wander stops at a random point along the route, and the starting
                            // point at index 0 is skipped.
                            int stopIndex = (int)(LcgRandom.instance.nextDouble() * (tempPath.getSize() - 2));
                            for(int i = 1; i < stopIndex + 1; i++)
                                path.set(tempPath.get(i));
                            rebuildPath();
                            state = AiState.Wandering;
                            if (forced)
                                state = AiState.ForcedWandering;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        setStamina(1.0f);
        this.aiming = false;
    }

    /** Set whether this unit is aiming. */
    public void setAiming(boolean aiming) {
        this.aiming = aiming;
    }

    @Override
    public void die() {
        super.die();
        state = AiState.Dead;
    }

    @Override
    public boolean isDead() {
        // Dead is set here or in the parent class, so checks in both places agree.
        return (this.state == AiState.Dead
                || super.isDead());
    }

    /** Determine if unit is facing its target. */
    public boolean isFacingTarget() {
        boolean doFace = false;
        if (!getTarget().isDead() || forcedTarget != null) {
            scratchTransform.copyFrom(position);
            scratchTransform.negate();
            Vector32 vDiff = getTarget().getCenter().copy().add(scratchTransform);
            float aDiff = vDiff.angleTo(getLevel().direction.toVector());
            vDiff.free();
            // Normalize angle in the range [-PI, PI]
            if(aDiff < (float)(-Math.PI))
                aDiff += (float)(2.0f * Math.PI);
            if(aDiff > (float)(Math.PI))
                aDiff -= (float)(2.0f * Math.PI);
            // Facing counts only when the angle is within ±0.4 radians, about 23 degrees.
            if(aDiff > 0.4 || aDiff < -0.4) {
                doFace = false;
            } else {
                doFace = true;
            }
        }
        return doFace;
    }

    @Override
    public String toString() {
        return "";
    }

    /** Reset stamina to 1.0. */
    public void resetStamina() {
        this.stamina = 1.0f;
    }

    /** Wake the unit up unless it is dead. */
    public void resetState() {
        // If alive, reset
        if(this.state != AiState.Dead) {
            this.onReset();
            this.stamina = 1.0f;
            stunTicks = idleTicks;
            this.state = AiState.None;
        }
    }

    /** Called on state reset; override for custom cleanup. */
    protected void onReset() {
    }

    /** Wake up when the target is in sight. */
    public void forgetIfSafe() {
        // Waking needs the target within sightRange and also in the exact facing direction.
        if(this.canSeeTarget(sightRange, true, true)) {
            resetState();
        }
    }

    /** Rebuild the path by interpolating waypoints for smooth movement. */
    protected void rebuildPath() {
        if (path.isEmpty()) return;
        scratchPathBuffer.clear();
        Vector32 currentVec;
        Vector32 nextVec;
        for (int i=0; i<path.getSize() - 1; i++) {
            currentVec = path.get(i);
            nextVec = path.get(i + 1);
            // Set the next step
            scratchC.copyFrom(nextVec);
            // currentVec.scale flips the stored vector in place, and the next line flips it back.
            // scratchC becomes next minus current.
            scratchC.add(currentVec.scale(-1));
            currentVec.scale(-1);
            scratchPathBuffer.set(currentVec);
            // Diagonal steps are scaled by sqrt(2)
            float factor;
            // Steps with a squared length above 1 are diagonal, and their factor grows by √2.
            if (scratchC.lengthSquared() > 1.0f)
                factor = pathStepScale * mobility * 1.41421f;
            else
                factor = pathStepScale * mobility;
            scratchC.scale(factor);
            // For example, factor 0.25 gives 4 iterations, adding 3 midpoints between waypoints.
            // With the default step scale and mobility, the factor is 4, which rounds to 0
            // iterations and adds nothing.
            int iterations = Math.round(1.0f / factor);
            // Add intervals between waypoints
            for (int j=0; j<iterations-1; j++) {
                currentVec.add(scratchC);
                scratchPathBuffer.set(currentVec);
            }
        }
        // Push the last waypoint
        scratchPathBuffer.set(path.get(path.getSize() - 1));
        path.clear();
        for (int i=0; i<scratchPathBuffer.getSize(); i++) {
            path.set(scratchPathBuffer.get(i));
        }
    }

    /** Face the target. */
    protected void updateFacing() {
        if(getTarget() != this) {
            // Skip dead targets unless forced
            if(getTarget().isDead() && forcedTarget == null)
                return;
            scratchTransform.copyFrom(position);
            scratchTransform.scale(-1);
            scratchTransform.add(getTarget().getCenter());
            getLevel().setDirection(Direction.fromVector(scratchTransform));
        }
    }
}
