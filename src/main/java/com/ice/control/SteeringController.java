/*
 * Moves a point toward a destination by a fraction of the remaining gap each update, and getCamera
 * returns that point. An update either jitters the point for a set number of ticks, or converts
 * the owner's position to pixel coordinates, retargets when it has moved, and runs one steer step.
 */
package com.ice.control;

import com.ice.a.draw.TileMath;
import com.ice.core.LcgRandom;
import com.ice.core.ShortVector2;
import com.ice.core.Vector32;
import com.ice.engine.PoolHolder;
import com.ice.unit.ai.Turret;

public class SteeringController extends Controller2
{

    private Vector32 position = Vector32.of(0, 0, 0);
    private Vector32 destination = Vector32.of(0, 0, 0);
    private final ShortVector2 tilePoint = ShortVector2.obtain(0, 0);
    private float speed = 0.07f;
    private int stuckTicks = 0;
    private int range = Integer.MAX_VALUE;
    private boolean sprinting = false;
    private int jitterTicks = 0;
    private int jitterAmount = 0;

    private final ShortVector2 outPoint = ShortVector2.obtain(0, 0);

    /*
     * Steering algorithm. Very rudimentary for now... just the basics
     */
    private void steer()
    {
        Vector32 newpos = position.copy2();
        Vector32 forceToDest = position.copy2().negate().add(destination);
        if (forceToDest.lengthSquared() > 0) {
            active = true;
            Vector32 tpos = null;
            // Squared-distance threshold for arrival: 1 normally and 30 while sprinting, so a
            // sprint settles within about 5.5 units.
            int inRange = 1;
            if (sprinting) {
                inRange = 30;
            }
            if (forceToDest.lengthSquared() > inRange) {
                // Each step covers a fixed fraction of the remaining gap, 0.07 or 0.35 while
                // sprinting, capped at getRange. For example, from (0, 0) toward (100, 0) the
                // first step lands at (7, 0) and the next covers 6.51, so movement eases off near
                // the target.
                forceToDest.scale(getSpeed());
                // Widening to long before squaring keeps the default range of Integer.MAX_VALUE
                // from overflowing.
                if ((long) forceToDest.lengthSquared() > (long) getRange() * getRange()) {
                    forceToDest.normalize().scale(getRange());
                }
            }
            else {
                // Within the threshold the point snaps to the destination and the controller goes
                // inactive; arriving also ends any sprint.
                sprinting = false;
                active = false;
                tpos = destination.copy2();
            }


            if (tpos == null) {
                tpos = newpos.copy2().add(forceToDest);
            }

            // store the new position
            if (position != null) {
                position.free();
            }
            position = tpos.copy2();
            tpos.free();

        }
        else {
            sprinting = false;
            active = false;
        }
        forceToDest.free();
        newpos.free();
    }

    @Override
    public void update()
    {
        // handle jitter first
        if (jitterTicks > 0) {
            jitterTicks--;
            // Each axis gets a random offset scaled by jitterAmount, and following and steering
            // are skipped until the jitter ticks run out.
            position.x += LcgRandom.instance.nextInt(jitterAmount * 2 + 1) - jitterAmount;
            position.y += LcgRandom.instance.nextInt(jitterAmount * 2 + 1) - jitterAmount;
        }
        else {

            // follow the owner by updating the destination
            if (owner != null) {
                Vector32 opos = Vector32.zero();
                if (owner instanceof Turret) {
                    opos.copyFrom(((Turret) owner).getPosition());
                }
                else {
                    opos.setFromIntVector(owner.getPrimaryPool());
                }

                // A non-negative index replaces the owner's z before the pixel conversion.
                if (index >= 0) {
                    TileMath.entityToPixel(opos.copy2().setZ(index), tilePoint);
                }
                else {
                    TileMath.entityToPixel(opos, tilePoint);
                }
                opos.free();

                Vector32 lastTargetPoint = Vector32.of(tilePoint.x, tilePoint.y, 0);
                if (!lastTargetPoint.equalsVector(destination)) {
                    active = true;
                    Vector32 diff = destination.negated().add(lastTargetPoint);
                    float length = diff.length();
                    diff.free();
                    // stuckTicks stays 0, so any distance between the new pixel point and the
                    // destination triggers setTarget.
                    if (length > stuckTicks) {
                        setTarget(tilePoint, false);
                    }
                }
                lastTargetPoint.free();
            }
            steer();
        }
    }

    public void setSprinting(boolean argSprint)
    {
        sprinting = argSprint;
    }

    @Override
    public void setOwner(PoolHolder argItem)
    {
        super.setOwner(argItem);
        sprinting = false;
        active = true;
    }

    public void setRange(int argRange)
    {
        range = argRange;
    }

    public void setJitter(int argDist, int argTicks)
    {
        jitterTicks = argTicks;
        jitterAmount = argDist;
    }

    @Override
    public void setTarget(final ShortVector2 argPoint, boolean argJump)
    {
        active = true;
        // delete old destination
        if (destination != null) {
            destination.free();
        }

        // save point as new destination
        destination = Vector32.of(argPoint.x, argPoint.y, 0);
        // if jump, move right to location
        if (argJump) {
            if (position != null) {
                position.free();
            }
            position = destination.copy2();
        }
    }

    @Override
    public ShortVector2 getCamera()
    {
        outPoint.x = (short) position.x;
        outPoint.y = (short) position.y;
        return outPoint;
    }

    public void reset()
    {
        jitterTicks = 0;
        // Runs a full update so the destination tracks the owner, then snaps position onto that
        // destination.
        update();
        position = destination.copy2();
    }

    public int getRange()
    {
        // Sprinting triples the range cap, and getSpeed multiplies speed by five.
        return sprinting ? range * 3 : range;
    }

    public float getSpeed()
    {
        return sprinting ? speed * 5 : speed;
    }
}
