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
 * Fireball of the corpse weapon: a burning shot that leaves a small burst of flames where it
 * ends.
 */
public class FireballMissile extends GameLevel
{
    private static Entity sprite = null;

    public FireballMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "fireball");
        renderer = sprite;
        items.add(DamageType2.Fire);
        power = 15f;
        speedBonus = new RandomJitter(10f, 3f).nextJitter();
        friction = 0.999f;
        setMaxLife(300f);
    }

    @Override
    public void notifyListener()
    {
        explode();
        ParticleEmitter em = new ParticleEmitter(Fire.class, true);
        em.setScale(new RandomJitter(60f, 4f));
        em.setMaxParticles(3);
        em.setStartTime(3l);
        em.addOffset(Vector32.ZERO.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(16f);
        em.setGravity(Vector32.ZERO.setXYZ(1, 1, 1));
        em.setSpeed(new RandomJitter(25f, 30));
        em.setDirection(new Force(Vector32.of(0, 0, 0), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        super.notifyListener();
    }
}
