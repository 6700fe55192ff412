/*
 * Explosive rocket that, on impact, explodes, plays its weapon's impact sound, starts an explosion
 * burst and scatters a ring of homing howitzer shells outward, then runs the parent's hit
 * handling. The shells are configured and registered with the path registry directly, without
 * launch. The weapon must be a Weapon, since both playSound and the ring size cast it without a
 * check.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.Vector32;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.math.Force;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.weapon.Weapon;

public class RocketMissile extends GameLevel
{
    private static Entity sprite = null;
    private final AnimationPlayer trail;

    public RocketMissile()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("missile", "rocket");
        renderer = sprite;
        items.add(DamageType2.Explosive);

        this.trail = new AnimationPlayer(sprite);
        this.trail.setFixedDuration(10);

        power = 10f;
        speedBonus = new RandomJitter(15f, 4f).nextJitter();

        friction = 0.9975f;
        setMaxLife(1000);

        this.splashLevel = 20;
    }

    private void playSound(String action)
    {
        String sound = ((Weapon)weapon).getConfig().getAttribute(action, "").toString();
        if (sound.length() > 0)
        {
            GameEngine.instance.getSoundPlayer().playSoundAt("wav", sound, getPositionCopy(), true);
        }
    }

    @Override
    public void notifyListener()
    {
        explode();
        playSound("impact");
        ParticleEmitter em = new ParticleEmitter(Explosion.class, true);
        em.setScale(new RandomJitter(60f, 4f));
        em.setMaxParticles(50);
        em.setMaxParticles(5);
        em.setStartTime(5l);

        em.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(16f);
        em.setGravity(Vector32.SCRATCH.setXYZ(2, 2, 2));
        em.setGravity(Vector32.SCRATCH.setXYZ(4, 4, 4));
        em.setSpeed(new RandomJitter(25f, 30));
        Force force = new Force(Vector32.of(0, 0, 0), 0.2f);
        em.setDirection(force);
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        // scatter shells in a ring, more of them for a stronger weapon
        int count = ((Weapon)this.weapon).getSpec().weaponLevel * 8 / 20 + 3;
        // The angle steps by 2π/count from 0 up to 2π; for 5 shells each step is about 1.257
        // radians.
        for (float angle = 0; angle <= Math.PI * 2; angle = (float) (angle + Math.PI * 2 / count))
        {
            float x = (float) Math.cos(angle);
            float y = (float) Math.sin(angle);
            Vector32 direction = Vector32.of(0, 0, 0);
            direction.x = x;
            direction.y = y;
            // A z of 0.3 before normalizing tilts each shell slightly upward; the unit vector is
            // then scaled to speed 0.8.
            direction.z = 0.3f;
            direction.normalize();

            GameLevel rmissile2 = new HowitzerShell();
            rmissile2.setWeapon(this.getWeapon());
            rmissile2.setHoming(true);
            rmissile2.setGuided(false);
            rmissile2.setFriction(1f);
            rmissile2.setDrag(5f);
            // Each shell gets a third of the rocket's power with zero spread and a blast radius of
            // half that power; at power 10 these are about 3.33 and 5.
            rmissile2.setPowerJitter(new RandomJitter(this.getPower() / 3f, 0f));
            rmissile2.setPosition(this.getPosition());
            rmissile2.setVelocity(direction.scale(0.8f));
            rmissile2.setPenetrating(true);
            rmissile2.setRange(16f);
            rmissile2.setBlastRadius(this.getPower() / 2f);
            rmissile2.setMaxLife(300);
            GameEngine.instance.pathRegistry.addItem(rmissile2);
        }
        super.notifyListener();
    }
}
