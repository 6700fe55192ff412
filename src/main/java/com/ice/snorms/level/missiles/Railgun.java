/*
 * A railgun shot that marks the point of impact and fires shortly afterwards. The first
 * notifyListener keeps the missile alive, copies the target's position, and starts a two-tick
 * countdown. During the countdown the missile stops moving. When the countdown reaches zero, the
 * missile marks itself dead, notifies the base class, and lays a line of green particles from the
 * stored point toward the missile. Before any hit, the countdown is -1 and the missile moves
 * normally.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomTextureParticle;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

import java.util.ArrayList;

public class Railgun extends GameLevel
{
    private static Entity  sprite;
    private int            countdown;
    private Vector32       targetPosition;

    static
    {
        sprite = null;
    }

    public Railgun()
    {
        // -1 means not yet triggered, 2 and 1 are waiting, and 0 fires the trail.
        this.countdown = -1;
        this.targetPosition = null;
        if (Railgun.sprite == null)
        {
            Railgun.sprite = new Entity("missile", "railgun");
        }
        this.items.add(DamageType2.Energy);
    }

    @Override
    public void update(final float n)
    {
        // After a hit sets the countdown to 2, the first update lowers it to 1 and the second
        // update lowers it to 0 and fires.
        if (this.countdown > 0)
        {
            --this.countdown;
        }
        if (this.countdown == 0)
        {
            this.dead = true;
            super.notifyListener();
            final Vector32 copy2 = this.getPosition().copy2();
            // This is the vector from the target point to the missile, and its length is where the
            // trail stops.
            final Vector32 add = copy2.copy2().add(this.targetPosition.copy2().negated());
            final Vector32 normalize = add.copy2().normalize();
            final Vector32 copy4 = this.targetPosition.copy2();
            // Lay a trail of particles from the target position to the missile
            for (int i = 0; i < 1000; i += 2)
            {
                final RandomTextureParticle randomTextureParticle = new RandomTextureParticle();
                final ArrayList<ArgbColor> array = new ArrayList<>();
                array.add(ArgbColor.fromRgb(74, 221, 67));
                randomTextureParticle.setTextures(array);
                randomTextureParticle.setVelocity(Vector32.of((float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f, (float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f, (float)LcgRandom.instance.systemRandom() * 0.1f - 0.05f));
                randomTextureParticle.setMaxLife(60.0f);
                final Vector32 scale = normalize.copy2().scale(i * 0.8f);
                // The trail ends before it passes the missile's own position.
                if (scale.length() >= add.length())
                {
                    break;
                }
                final Vector32 add2 = copy4.copy2().add(scale);
                // The pooled vectors from copy2 are freed once they have been used.
                scale.free();
                randomTextureParticle.setMinSize(6);
                randomTextureParticle.setMaxSize(6);
                randomTextureParticle.setPosition(add2);
                add2.free();
                GameEngine.instance.pathRegistry.addItem(randomTextureParticle);
            }
            normalize.free();
            copy4.free();
            add.free();
            copy2.free();
            super.notifyListener();
        }
        // Normal movement runs only before a hit, so the missile stays in place while it counts
        // down.
        if (this.countdown == -1)
        {
            super.update(n);
        }
    }

    @Override
    public void render(final Canvas canvas, final int n, final int n2)
    {
        if (this.targetPosition == null)
        {
            return;
        }
    }

    @Override
    public void notifyListener()
    {
        // Setting dead to false keeps the missile alive after impact, so update can run the
        // countdown.
        this.dead = false;
        if (this.countdown == -1)
        {
            // Only the first hit records a position, so the trail ends where the target was at
            // that moment.
            this.targetPosition = this.target.getPosition().copy2();
            this.countdown = 2;
        }
    }
}
