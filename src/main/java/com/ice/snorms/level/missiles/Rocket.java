/*
 * An explosive rocket with a random speed jitter of 15 and 4, friction 0.9975, max life 1000, and
 * splash level 20. When the listener is notified, it explodes, plays the weapon's configured
 * impact sound, registers and starts an emitter of Explosion particles at its position, and then
 * runs the base handling.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.Vector32;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.weapon.Weapon;

public class Rocket extends GameLevel
{
    private static Entity          sprite;
    private final AnimationPlayer  trail;

    static
    {
        sprite = null;
    }

    public Rocket()
    {
        if (Rocket.sprite == null)
        {
            Rocket.sprite = new Entity("missile", "rocket");
        }
        super.renderer = Rocket.sprite;
        this.items.add(DamageType2.Explosive);
        // The trail player uses the rocket's sprite with a fixed duration of 10.
        this.trail = new AnimationPlayer(Rocket.sprite);
        this.trail.setFixedDuration(10);
        this.power = 10.0f;
        this.speedBonus = new RandomJitter(15.0f, 4.0f).nextJitter();
        super.friction = 0.9975f;
        this.setMaxLife(1000.0f);
        super.splashLevel = 20;
    }

    private void playSound(final String n)
    {
        // The sound name comes from the weapon's config under the given key, and an empty result
        // means no sound is played.
        final String string = ((Weapon)super.weapon).getConfig().getAttribute(n, "").toString();
        if (string.length() > 0)
        {
            GameEngine.instance.getSoundPlayer().playSoundAt("wav", string, this.getPositionCopy(), true);
        }
    }

    @Override
    public void notifyListener()
    {
        // The explosion is applied first, and the sound and particles follow it at the same
        // position.
        this.explode();
        this.playSound("impact");
        // The emitter spawns Explosion particles and is added to the engine's emitter registry
        // before start is called.
        final ParticleEmitter particleEmitter = new ParticleEmitter(Explosion.class, true);
        particleEmitter.setScale(new RandomJitter(60.0f, 4.0f));
        particleEmitter.setMaxParticles(50);
        particleEmitter.setMaxParticles(5);
        particleEmitter.setStartTime(4L);
        particleEmitter.addOffset(Vector32.SCRATCH.copyFrom(this.getPosition()).addZ(0.0f));
        particleEmitter.setMaxDuration(16.0f);
        // Unlike the grenade, the rocket does not scale its gravity, so it stays at (2, 2, 2).
        particleEmitter.setGravity(Vector32.SCRATCH.setXYZ(2.0f, 2.0f, 2.0f));
        particleEmitter.setSpeed(new RandomJitter(25.0f, 30.0f));
        particleEmitter.setDirection(new Force(Vector32.of(0.0f, 0.0f, 0.0f), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(particleEmitter);
        particleEmitter.start();
        super.notifyListener();
    }
}
