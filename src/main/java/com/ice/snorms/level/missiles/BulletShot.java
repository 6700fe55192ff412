/*
 * A bullet missile that passes through units while its power is above 1. Each unit it passes
 * through cuts both its speed and its power by 20 percent. While power is above 1, wall and floor
 * hits are cleared so that the bullet keeps flying. When the listener is notified, it spawns a
 * small Flash at its position before the base handling runs.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.LcgRandom;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.CollisionResult;
import com.ice.a.particle.RandomJitter;
import com.ice.unit.ai.Unit;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Flash;

public class BulletShot extends GameLevel
{
    private static com.ice.a.draw.Entity sprite;

    static
    {
        sprite = null;
    }

    public BulletShot()
    {
        if (BulletShot.sprite == null)
        {
            BulletShot.sprite = new com.ice.a.draw.Entity("missile", "bullet");
        }
        super.renderer = BulletShot.sprite;
        this.power = 10.0f;
        super.affectedByDrag = true;
        super.drag = 1.0f;
        // Speed bonus is a random jitter of 3 and 3, so bullets vary in speed.
        this.speedBonus = new RandomJitter(3.0f, 3.0f).nextJitter();
        this.items.add(DamageType2.Bullet);
    }

    @Override
    public CollisionResult collideEntities(final ObjectStack<Entity> objectStack, final ShortVector3 shortVector3, final ShortVector3 shortVector4)
    {
        Unit unit = null;
        // The scan runs only while the bullet can still pierce, and it keeps the last unit in the
        // stack that is neither the target nor already hit.
        if (this.power > 1.0f)
        {
            // Remember the last unit hit that is neither the target nor already hit
            final int size = objectStack.getSize();
            for (int i = 0; i < size; ++i)
            {
                final Entity entity = objectStack.get(i);
                if (entity instanceof Unit)
                {
                    final Unit unit2 = (Unit)entity;
                    if (unit2 != super.target && !super.alreadyHit.contains(unit2))
                    {
                        unit = unit2;
                    }
                }
            }
        }
        // The base collision runs first and records hits, and the piercing adjustments below are
        // then applied to its result.
        final CollisionResult collide = super.collideEntities(objectStack, shortVector3, shortVector4);
        if (this.power > 1.0f)
        {
            if (unit != null)
            {
                // Velocity shrinks by 0.8 once per unit of the unit's x size, so a size of 2
                // leaves 0.64 of the speed.
                for (int i = 0; i < unit.getSize().x; ++i)
                {
                    this.getVelocity().scale(0.8f);
                }
                // Starting at 10, power stays above 1 for ten hits; after the eleventh hit it is
                // about 0.86, and piercing stops.
                this.power *= 0.8f;
            }
            // Cleared flags let the bullet keep going through terrain while it still has power.
            collide.setHitWall(false);
            collide.setHitFloor(false);
        }
        return collide;
    }

    @Override
    public void notifyListener()
    {
        final Flash flash = new Flash();
        flash.setPosition(Vector32.SCRATCH.copyFrom(this.getPosition()));
        // Each velocity component is a random value times 0.1 minus 0.05, which gives a slight
        // drift centred on zero.
        flash.setVelocity(Vector32.of((float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f, (float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f, (float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f));
        // The flash lives about 30 ticks, jittered by 15.
        flash.setMaxLife(new RandomJitter(30.0f, 15.0f).nextJitter(true));
        GameEngine.instance.pathRegistry.addItem(flash);
        super.notifyListener();
    }
}
