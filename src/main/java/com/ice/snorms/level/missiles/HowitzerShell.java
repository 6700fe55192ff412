/*
 * Explosive shell that launches on a fixed high arc toward its target and stops following its path
 * once nearly still. On impact it explodes with the weapon's impact sound and an explosion
 * particle burst. launch sizes the speed from the distance between velocity2 and the target's
 * center, then registers the shell with the path registry. RocketMissile also spawns these shells
 * directly, setting a velocity and registering them without launch.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.Vector32;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.math.Force;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.weapon.Weapon;

public class HowitzerShell extends GameLevel
{
    private static Entity sprite = null;
    private Vector32 velocity2 = null;

    public HowitzerShell()
    {
        items.add(DamageType2.Explosive);
        // load the sprite just once
        if (sprite == null) sprite = new Entity("missile", "artillery");

        renderer = sprite;
        power = 10f;
        speedBonus = new RandomJitter(15f, 4f).nextJitter();

        friction = 0.9975f;
        checkEntities = true;
        setMaxLife(1000);

        this.splashLevel = 20;
        this.attachHud();
    }

    private void playSound(String action)
    {
        // Nothing plays unless weapon is a Weapon and its config has a non-empty attribute for the
        // action.
        if (weapon instanceof Weapon)
        {
            Weapon w = (Weapon) weapon;
            String sound = w.getConfig().getAttribute(action, "").toString();
            if (sound.length() > 0)
            {
                GameEngine.instance.getSoundPlayer().playSoundAt("wav", sound, getPositionCopy(), true);
            }
        }
    }

    @Override
    public void update(float elapsed)
    {
        super.update(elapsed);
        // Below speed 0.02, path following is turned off.
        if (this.velocity.length() < 0.02f) this.followsPath = false;
    }

    @Override
    public void launch(Vector32 position, Vector32 vector)
    {
        this.setPosition(position);

        vector = vector.copy2();
        vector.normalize();
        // get the angle of the vector
        float angle2 = vector.angleTo(Vector32.of(1, 0, 0));
        // fixed launch elevation of 3*PI/8
        float elevation = (float) Math.sin(1.1780972450961724);

        // With an elevation of sin(3π/8) ≈ 0.924, beta ≈ 0.383 keeps the direction unit length.
        float beta = (float) Math.sqrt(1.0 - elevation * elevation);
        vector.x = (float) Math.cos(angle2) * beta;
        vector.y = (float) Math.sin(angle2) * beta;
        vector.z = elevation;

        Vector32 target = getTarget().getCenter();
        float distance2 = (float) velocity2.distanceTo(target);
        distance2 /= 2.0f;
        // Despite its name, this is the launch speed: sqrt(d·g/(sin θ cos θ)), with d half the
        // distance, from range = v² sin 2θ / g. For a distance of 60 and g of 1 that is
        // sqrt(30/0.354) ≈ 9.2.
        float time = (float) Math.sqrt((distance2) * Force.GRAVITY.getPower()
                / (Math.sin(1.1780972450961724) * Math.cos(1.1780972450961724)));
        float speed = (float) (time);

        // Capped at speedBonus, drawn around 15 with spread 4, so far targets get less speed than
        // the formula asks for.
        if (speed > this.speedBonus) speed = this.speedBonus;
        vector.normalize().scale(speed);
        this.setVelocity(vector);
        GameEngine.instance.pathRegistry.addItem(this);
    }

    @Override
    public void notifyListener()
    {
        explode();
        playSound("impact");
        ParticleEmitter em = new ParticleEmitter(Explosion.class, true);
        em.setScale(new RandomJitter(60f, 4f));
        em.setMaxParticles(50);
        em.setMaxParticles(3);
        em.setStartTime(5l);

        em.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0));
        em.setMaxDuration(16f);
        em.setGravity(Vector32.SCRATCH.setXYZ(2, 2, 2));
        em.setGravity(Vector32.SCRATCH.setXYZ(4, 4, 4));
        em.setSpeed(new RandomJitter(25f, 30));
        Force force = new Force(Vector32.of(0,0,0),0.2f);
        em.setDirection(force);
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        super.notifyListener();
    }
}
