/*
 * Configures a GameLevel missile with Fire damage, power 20 and a max life of 300, and steers it
 * through setTurnRate and setHitDelay. update checks the fuse after the base update and calls
 * fire, which by default just kills the missile. notifyListener then explodes, starts a
 * three-particle fire emitter and passes on to the base class.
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
 * Homing fireball of the enemies' homing fireball weapons. It turns towards its target by spin
 * once lifeTicks have passed, and bursts into flames where it ends. A positive lifetimeFrames
 * makes it end (fire) after that many frames.
 */
public class BigFireballMissile extends GameLevel
{
    /**
     * One Entity shared by every instance, created on the first construction.
     */
    private static Entity sprite = null;

    /** Share of the heading gap turned towards the target per tick. */
    protected float spin = 0.05f;
    /** Ticks of straight flight before the homing starts. */
    protected int lifeTicks = 10;
    /** Ticks of straight flight before the homing starts, for applyDefaults. */
    protected int startDelay = -1;
    /** Frames after which the fireball fires; 0 or less lets it fly its whole life. */
    protected int lifetimeFrames = 0;

    public BigFireballMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "bigfireball");
        renderer = sprite;
        items.add(DamageType2.Fire);
        power = 20f;
        speedBonus = new RandomJitter(10f, 2f).nextJitter();
        setMaxLife(300f);
        // setupMotion is overridable and runs from this constructor, so a subclass override runs
        // before that subclass's own field initializers.
        setupMotion();
    }

    /**
     * Applies spin and lifeTicks to the steering.
     */
    protected void setupMotion()
    {
        setTurnRate(spin);
        setHitDelay(lifeTicks);
    }

    /**
     * Applies startDelay and lifetimeFrames: no homing, and a fuse of lifetimeFrames frames.
     */
    protected void applyDefaults()
    {
        // Turn rate 0 removes the homing that setupMotion set; the hit delay becomes startDelay,
        // which is -1 unless changed.
        setTurnRate(0);
        setHitDelay(startDelay);
        if (lifetimeFrames > 0)
        {
            setMaxLife(lifetimeFrames);
        }
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // Fires once getMaxLife() minus getLife() reaches lifetimeFrames: with max 300 and
        // lifetimeFrames 40, that is when getLife() is 260 or less. The !dead check keeps fire
        // from running again after the kill.
        if (lifetimeFrames > 0 && !dead && getMaxLife() - getLife() >= lifetimeFrames)
        {
            fire();
        }
    }

    /**
     * Ends the fireball where it is; subclasses release their payload first.
     */
    public void fire()
    {
        kill();
    }

    @Override
    public void notifyListener()
    {
        // Damage comes first through explode, then the visual burst, then the base class's
        // handling.
        explode();
        ParticleEmitter em = new ParticleEmitter(Fire.class, true);
        em.setScale(new RandomJitter(60f, 4f));
        em.setMaxParticles(3);
        em.setStartTime(3l);
        em.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(16f);
        em.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 1));
        em.setSpeed(new RandomJitter(25f, 30));
        em.setDirection(new Force(Vector32.of(0, 0, 0), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        super.notifyListener();
    }
}
