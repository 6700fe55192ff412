/*
 * Configured entirely in the constructor: blast radius equals power, range 16, no drag, zero
 * velocity and max life 2. The first update explodes, starts an emitter of five effect particles
 * and kills the missile. The burst flag keeps a later update from exploding again.
 */
package com.ice.snorms.missiles;

import com.ice.a.particle.Particle;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.game.GameLevel;

/**
 * A blast at a point (exploding barrels, dying minions): on its first update it explodes where it
 * was made, shows a burst of its effect particles and ends. It belongs to no weapon, so it hurts
 * every unit in range, the player too.
 */
public class PlayerMissile extends GameLevel
{
    private final Class<? extends Particle> effect;
    private boolean burst = false;

    public PlayerMissile(Vector32 center)
    {
        // Default blast: power 80, so blast radius 80, penetrating, with Explosion particles.
        this(center, 80f, true, Explosion.class);
    }

    /**
     * @param power the blast damage at the centre
     * @param explodes whether the blast deals damage
     * @param effect the particle class of the visible burst
     */
    public PlayerMissile(Vector32 center, float power, boolean explodes, Class<? extends Particle> effect)
    {
        this.effect = effect;
        this.power = power;
        setBlastRadius(power);
        setRange(16f);
        // The explodes argument is passed on as the penetrating flag.
        setPenetrating(explodes);
        affectedByDrag = false;
        setPosition(center.copy2());
        setVelocity(Vector32.zero());
        setMaxLife(2f);
    }

    @Override
    public void update(float delta)
    {
        if (!burst)
        {
            burst = true;
            explode();
            ParticleEmitter em = new ParticleEmitter(effect, true);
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
        // kill is called on every update, so the missile is killed on its first update.
        kill();
    }
}
