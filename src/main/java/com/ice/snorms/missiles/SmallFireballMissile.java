/*
 * Sets itself up through the overridable setupDefaults. On each update, when dashDistance is
 * positive, it measures the distance from the first updated position. notifyListener calls
 * onImpact, a fire burst that subclasses can replace, before the base class. unregister frees the
 * stored start vector.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.effects2.Fire;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

/**
 * Small fireball of the enemies' fireball weapons and of scripts. A positive dashDistance ends it
 * once it has flown that far from where it was first updated.
 */
public class SmallFireballMissile extends GameLevel
{
    private static Entity sprite = null;

    /** Distance after which the fireball ends; 0 or less lets it fly its whole life. */
    protected float dashDistance = 0;

    private Vector32 start = null;

    public SmallFireballMissile()
    {
        // Overridable and called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        setupDefaults();
    }

    /**
     * Sprite, damage type and the plain fireball's flight.
     */
    protected void setupDefaults()
    {
        if (sprite == null) sprite = new Entity("missile", "smallfireball");
        renderer = sprite;
        // The guard keeps Fire from being listed twice if setupDefaults runs more than once.
        if (!items.contains(DamageType2.Fire)) items.add(DamageType2.Fire);
        power = 10f;
        speedBonus = new RandomJitter(10f, 3f).nextJitter();
        setMaxLife(300f);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        if (dashDistance > 0 && !dead && getPosition() != null)
        {
            // The first update that meets the conditions only records the start; the distance is
            // checked from the next update on.
            if (start == null)
            {
                start = getPosition().copy2();
            }
            else if (start.distanceTo(getPosition()) >= dashDistance)
            {
                // Example: with dashDistance 50 and start (0,0,0), a position of (30,40,0) is 50
                // away, so the fireball is killed.
                kill();
            }
        }
    }

    /**
     * What happens where the fireball ends: a small burst of flames.
     */
    public void onImpact()
    {
        ParticleEmitter em = new ParticleEmitter(Fire.class, true);
        em.setScale(new RandomJitter(40f, 4f));
        em.setMaxParticles(2);
        em.setStartTime(2l);
        em.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(12f);
        em.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 1));
        em.setSpeed(new RandomJitter(25f, 30));
        em.setDirection(new Force(Vector32.of(0, 0, 0), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
    }

    @Override
    public void notifyListener()
    {
        onImpact();
        super.notifyListener();
    }

    @Override
    public void unregister()
    {
        if (start != null)
        {
            // start came from copy2 and is handed back with free before the reference is cleared,
            // so a second unregister skips it.
            start.free();
            start = null;
        }
        super.unregister();
    }
}
