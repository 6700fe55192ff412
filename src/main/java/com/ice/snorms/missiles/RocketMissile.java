/*
 * Configures an explosive GameLevel missile and sets the order of its impact in notifyListener:
 * explode, play the weapon's "impact" sound, burst explosion sprites, call the releaseFragments
 * hook, then the base handling. Subclasses change the impact by overriding releaseFragments, as
 * RingRocketMissile does, and can reuse playSound and spawnExplosion.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.combat.weapon.Weapon;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

/**
 * Enemy rocket (missile turrets): the plain explosive rocket, sounding its impact from the enemy
 * weapon's config.
 */
public class RocketMissile extends GameLevel
{
    private static Entity sprite = null;

    public RocketMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "bigrocket");
        renderer = sprite;
        items.add(DamageType2.Explosive);
        power = 10f;
        speedBonus = new RandomJitter(15f, 4f).nextJitter();
        friction = 0.9975f;
        setMaxLife(1000f);
        splashLevel = 20;
    }

    /**
     * Plays the named sound of the enemy weapon that fired this missile; an empty name plays
     * nothing.
     */
    protected void playSound(String action)
    {
        // Only a Weapon has data to read, so a missile fired by anything else stays silent.
        if (weapon instanceof Weapon)
        {
            // A missing attribute gives the empty default, which fails the length check, so
            // nothing plays. An attribute impact="boom" would play "boom" from the wav set at a
            // copy of the missile's position.
            String sound = ((Weapon) weapon).getData().getAttribute(action, "").toString();
            if (sound.length() > 0)
            {
                GameEngine.instance.getSoundPlayer().playSoundAt("wav", sound, getPositionCopy(), true);
            }
        }
    }

    /**
     * A short burst of explosion sprites at the missile's position.
     */
    protected void spawnExplosion()
    {
        ParticleEmitter em = new ParticleEmitter(Explosion.class, true);
        em.setScale(new RandomJitter(60f, 4f));
        em.setMaxParticles(5);
        em.setStartTime(4l);
        em.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(16f);
        em.setGravity(Vector32.SCRATCH.setXYZ(2, 2, 2));
        em.setSpeed(new RandomJitter(25f, 30));
        em.setDirection(new Force(Vector32.of(0, 0, 0), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
    }

    @Override
    public void notifyListener()
    {
        explode();
        playSound("impact");
        spawnExplosion();
        // This runs after explode and the sprites, so fragments are launched from a rocket that
        // has already dealt its blast.
        releaseFragments();
        super.notifyListener();
    }

    /**
     * Called on impact after the explosion; the plain rocket releases nothing.
     */
    protected void releaseFragments()
    {
    }
}
