package com.ice.ai.chase;

import com.ice.a.draw.TileMath;
import com.ice.a.particle.Particle;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.math.Updatable;

/**
 * Stands in for a target as a probe point placed on the first solid layer below it, registered
 * with the collision registry on construction.
 */
public class Chaser implements PoolHolder, Updatable
{
    private PoolHolder target = null;
    private ShortVector3 route = null;
    private boolean blocked = false;
    private Vector32 probe = null;
    private boolean finished = false;
    private boolean enabled = true;
    private int stepCount = 0;

    private ShortVector2 cachedTarget = null;
    private final ShortVector3 outputVector = ShortVector3.obtain(0, 0, 0);
    private final Vector32 origin = Vector32.zero();


    public Chaser(PoolHolder argTarget)
    {
        target = argTarget;
        GameEngine.instance.collisionRegistry.addItem(this);
    }

    /* Finds the first solid layer below the target and places the probe on top of it.
     */
    private void updateRoute()
    {
        // copy the target's primary pool
        if (route != null) {
            route.free();
        }
        // A fresh copy is taken each time, so in update() the reference never equals the target's
        // pool and the route is rebuilt on every tick while the target has a pool.
        route = target.getPrimaryPool().copy4();
        origin.setFromIntVector(route);

        // Entities and particles override the integer pool position with their finer position; any
        // other target keeps the pool coordinates.
        if (target instanceof Entity) {
            origin.copyFrom(((Entity) target).getFlatCenter());
        }
        if (target instanceof Particle) {
            Vector32 pos = ((Particle) target).getPosition();
            origin.copyFrom(pos);
        }

        // entities with a supporter skip the ground check
        if (target instanceof Entity && ((Entity) target).hasSupporter()) {
            blocked = false;
            return;
        }
        // get the ground level below our position
        int below = (int) origin.z;
        // Caps the scan start at four times the layer count plus ten; with 8 layers the search
        // starts no higher than 42.
        if (below > WorldMap.instance.getMaxLayers() * 4 + 10) {
            below = WorldMap.instance.getMaxLayers() * 4 + 10;
        }
        // as long as we are in open space, drop down a layer
        while (below >= 0) {
            // if the map is empty
            boolean nofloor = WorldMap.instance.isEmpty((int) origin.x, (int) origin.y, below);
            if (!nofloor) {
                // we are blocked if we are more than 1 layer below our last position
                if (below >= (int) origin.z - 1) {
                    blocked = false;
                    return;
                }
                else {
                    blocked = true;
                    // create a new position on the first solid layer below us
                    ShortVector3 oldPos = null;
                    if (probe != null) {
                        // The old probe position is copied before the probe is freed so the tile
                        // map can move this holder from its previous cell.
                        oldPos = getPrimaryPool().copy4();
                        probe.free();
                    }
                    probe = Vector32.of(origin.x, origin.y, below + 1);
                    if (TileMap.instance != null) {
                        TileMap.instance.moveEntity(this, oldPos);
                    }
                    if (oldPos != null) {
                        oldPos.free();
                    }
                    // Depth of the drop in layers; origin z 10 with floor at 6 gives 4.
                    stepCount = (int) origin.z - below;
                    return;
                }
            }
            else {
                below--;
            }
        }
        // Reached only when no solid layer exists down to zero; the probe keeps whatever position
        // it had.
        blocked = false;
    }

    /* Refreshes the route whenever the target's primary pool changes.
     */
    @Override
    public void update(float delta)
    {
        // invalidate cached secondary pool
        if (cachedTarget != null) {
            // The pixel point is cleared every tick so getSecondaryPool recomputes it from the
            // current probe.
            cachedTarget.free();
        }
        cachedTarget = null;
        // check if target was removed
        if (target instanceof Updatable) {
            if (((Updatable) target).isRemoved()) {
                finish();
            }
        }
        // check if route to destination is still current
        if (!isRemoved() && target.getPrimaryPool() != null) {
            if (route != target.getPrimaryPool()) {
                updateRoute();
            }
        }
    }

    public void setEnabled(boolean _enabled)
    {
        enabled = _enabled;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public ShortVector3 getPrimaryPool()
    {
        // Throws if called before a blocked route has created the probe. The returned vector is
        // shared and overwritten on each call.
        probe.storeTo(outputVector);
        return outputVector;
    }

    @Override
    public ShortVector2 getSecondaryPool()
    {
        if (cachedTarget == null) {
            cachedTarget = ShortVector2.zero();
            TileMath.entityToPixel(probe, cachedTarget);
        }
        return cachedTarget;
    }

    public void finish()
    {
        finished = true;
    }

    @Override
    public void unregister()
    {
        // origin is freed unconditionally, so the chaser must not be updated after unregister.
        if (probe != null) {
            probe.free();
        }
        origin.free();
    }

    @Override
    public boolean isRemoved()
    {
        return finished;
    }
}
