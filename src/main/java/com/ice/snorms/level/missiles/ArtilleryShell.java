/*
 * Explosive artillery missile that flies a fixed high arc toward its target. On impact it
 * explodes, plays the weapon's impact sound and spawns two particle bursts. Its setVelocity
 * override only stores an aim reference point in velocity2, and launch reads that point to size
 * the arc and sets the real velocity through the parent. So setVelocity must be called before
 * launch, which also registers the shell with the path registry.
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
import com.ice.snorms.creature.FireElemental;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.weapon.Weapon;

public class ArtilleryShell extends GameLevel
{
    private static Entity sprite = null;
    private Vector32 velocity2 = null;

    public ArtilleryShell()
    {
        items.add(DamageType2.Explosive);
        // load the sprite just once
        if (sprite == null) sprite = new Entity("missile", "artillery");

        renderer = sprite;
        power = 10f;
        // speedBonus, drawn around 15 with spread 4, caps the speed computed in launch.
        speedBonus = new RandomJitter(15f, 4f).nextJitter();

        friction = 0.9975f;
        checkEntities = true;
        setMaxLife(1000);

        this.splashLevel = 20;
        this.attachHud();
    }

    private void spawnRailgunBeam()
    {
        // ten particles plus the weapon's level
        int count = 10;
        // Example: a weapon whose getLevel2 returns 3 gives 13 particles, and 13 is also used as
        // the start time.
        if (this.getWeapon() instanceof Weapon) count += ((Weapon) this.getWeapon()).getLevel2();
        ParticleEmitter em = new ParticleEmitter(FireElemental.class, false);
        em.setScale(new RandomJitter(150f, 120f));
        em.setMaxParticles(count);
        em.setStartTime(count);
        // Vector32.SCRATCH is mutated here as a scratch vector; any other code reading it sees this
        // position.
        Vector32.SCRATCH.copyFrom(getPosition());
        Vector32.SCRATCH.addZ(3f);
        // The offset is added before SCRATCH is overwritten with the gravity values below.
        em.addOffset(Vector32.SCRATCH);

        em.setMaxDuration(16f);

        em.setGravity(Vector32.SCRATCH.setXYZ(2f, 2f, 2f));
        em.setSpeed(new RandomJitter(25f, 30f));

        em.setDirection(new Force(Vector32.of(0, 0, 0), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
    }

    private void playSound(String action)
    {
        if (weapon instanceof Weapon)
        {
            Weapon w = (Weapon) weapon;
            String sound = w.getConfig().getAttribute(action, "").toString();
            // An empty attribute, or a weapon that is not a Weapon, plays nothing.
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
        // Once speed falls under 0.02, the shell stops following its path.
        if (this.velocity.length() < 0.02f) this.followsPath = false;
    }

    @Override
    public void launch(Vector32 position, Vector32 vector)
    {
        this.setPosition(position);

        vector = vector.copy2();
        vector.normalize();
        float angle2 = vector.angleTo(Vector32.of(1, 0, 0));
        // fixed launch elevation of 3*PI/8
        float elevation = (float) Math.sin(1.1780972450961724);
        // beta is the horizontal share, the cosine of the elevation, about 0.383 against a
        // vertical 0.924, so the direction stays unit length.
        float beta = (float) Math.sqrt(1.0 - elevation * elevation);
        vector.x = (float) Math.cos(angle2) * beta;
        vector.y = (float) Math.sin(angle2) * beta;
        vector.z = elevation;
        Vector32 target = getTarget().getCenter();
        float distance2 = (float) velocity2.distanceTo(target);
        distance2 /= 2.0f;
        // Projectile range R = v² sin 2θ / g solved for v. Halving the distance supplies the 2 in
        // sin 2θ = 2 sin θ cos θ, and sin θ cos θ is about 0.354 here. Example: a distance of 40
        // with g of 1 gives sqrt(20/0.354) ≈ 7.5.
        float speed = (float) Math.sqrt(distance2 * Force.GRAVITY.getPower()
                / (Math.sin(1.1780972450961724) * Math.cos(1.1780972450961724)));
        if (speed > this.speedBonus) speed = this.speedBonus;
        vector.normalize().scale(speed);
        // super is used because this class's setVelocity only stores the aim point.
        super.setVelocity(vector);
        GameEngine.instance.pathRegistry.addItem(this);
    }

    public void setVelocity(Vector32 target)
    {
        this.velocity2 = target;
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
        Force force = new Force(Vector32.of(0, 0, 0), 0.2f);
        em.setDirection(force);
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        spawnRailgunBeam();

        super.notifyListener();
    }
}
