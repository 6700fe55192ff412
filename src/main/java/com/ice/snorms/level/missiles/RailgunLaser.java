/*
 * Energy laser that, after a hit, waits five updates, then finishes and chains new lasers from the
 * units it hit. notifyListener only starts the countdown. update counts down with movement
 * stopped, and at zero marks the laser dead, runs the parent's hit handling and calls branch for
 * each hit unit. branch launches up to two split lasers at nearby visible living units, each one
 * level deeper, until depth exceeds maxDepth.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

import java.util.ArrayList;

public class RailgunLaser extends GameLevel
{
    private static Entity sprite = null;

    /**
     * -1 means still flying; a hit sets it to 5, and it then counts down to 0.
     */
    private int countdown = -1;
    private Vector32 lastPosition = null;

    private int depth = 0;
    /**
     * With depth starting at 0 and maxDepth 1, lasers at depths 0 and 1 branch and those at depth
     * 2 do not.
     */
    private int maxDepth = 1;
    private int range = 15;
    private final int branches = 2;
    private Unit excludedTarget = null;

    public RailgunLaser()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("missile", "railgun");
        renderer = sprite;
        items.add(DamageType2.Energy);
    }

    private CombatUnit findTarget()
    {
        ArrayList<CombatUnit> found = new ArrayList<CombatUnit>();
        ArrayList<CombatUnit> reallyclose = new ArrayList<CombatUnit>();
        // Candidates are living units within range*4 (60) whose line from this laser is not
        // blocked, and those within 20 also go to a close list. A random pick comes from the close
        // list when it is non-empty, otherwise from all candidates; the result is null if there
        // are none.
        for (CombatUnit event: GameEngine.instance.soundRegistry.getItems())
        {
            if (event instanceof CombatUnit && !event.isDead())
            {
                if (event.getCenter().distanceTo(this.getPosition()) < this.range * 4)
                {
                    // Keeps only units for which isBlocked returns false.
                    if (!LineTracer.isBlocked(this.getPosition().toRoundedIntVector(), event.getPositionCopy(), false, true))
                    {
                        found.add(event);
                        if (event.getCenter().distanceTo(this.getPosition()) < 20)
                        {
                            reallyclose.add(event);
                        }
                    }
                }
            }
        }
        Unit target = null;
        if (!reallyclose.isEmpty())
        {
            target = reallyclose.get(LcgRandom.instance.nextInt(reallyclose.size()));
        }
        else if (!found.isEmpty())
        {
            target = found.get(LcgRandom.instance.nextInt(found.size()));
        }
        return (CombatUnit) target;
    }

    @Override
    public void update(float elapsed)
    {
        if (lastPosition == null) lastPosition = getPosition().copy2();

        if (countdown > 0) countdown--;
        if (countdown == 0)
        {
            this.dead = true;
            // super is called directly because this class's override only sets up the countdown.
            super.notifyListener();
            if (hitUnits.size() > 0)
            {
                for (int i = 0, c = hitUnits.size(); i < c; i++)
                {
                    branch(hitUnits.get(i));
                }
            }
        }
        // Movement runs only until a hit starts the countdown.
        if (countdown == -1) super.update(elapsed);
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public void branch(Unit root)
    {
        if (depth > maxDepth) return;
        for (int i = 0; i < branches; i++)
        {
            // Each try draws again, so both tries may pick the same unit and send two lasers at
            // it.
            CombatUnit target = this.findTarget();
            if (target != null && target != this.target && target != this.excludedTarget)
            {
                RailgunLaser split = new RailgunLaser();
                split.setWeapon(this.weapon);
                weapon.setupBullet(split);
                split.setDepth(this.depth + 1);
                split.setMaxDepth(this.maxDepth);
                // The split keeps the original target and excludes the unit it is sent to, so its
                // own branching skips both.
                split.target = this.target;
                split.excludedTarget = target;

                Vector32 to = target.getCenter().copy2();
                Vector32 from = root.getCenter().copy2();
                // step from the root towards the new target by twice the target's width
                from.add(to.copy2().add(from.copy2().negated()).normalize().scale((float) (target.getSize().x * 2)));

                GameEngine.instance.getSoundPlayer().playSound("wav", "laser_03", getPositionCopy());
                // start the timer
                split.launchAt(from, target);
            }
        }
    }

    public void setMaxDepth(int depth)
    {
        this.maxDepth = depth;
    }

    @Override
    public void notifyListener()
    {
        dead = false;
        if (countdown == -1) countdown = 5;
    }

    @Override
    public float getPower()
    {
        return super.getPower();
    }
}
