/*
 * An explosive grenade that is lobbed toward its target, tumbling its facing while it moves fast.
 * Before launch, setPower must supply the reference point, and a target must be set, because
 * launch measures the distance between them. launch turns that distance into a throw elevation,
 * scales the direction by the speed bonus, and registers the grenade for path movement. On impact
 * it explodes, plays the weapon's impact sound, and starts an emitter of Explosion particles
 * before the base handling runs.
 */
package com.ice.snorms.level.missiles;

import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Explosion;
import com.ice.snorms.weapon.Weapon;

public class Grenade extends GameLevel
{
    private static Entity sprite;
    private Vector32     powerVector;
    private Direction    direction;

    static
    {
        sprite = null;
    }

    public Grenade()
    {
        direction = Direction.North;
        attachHud();
        items.add(DamageType2.Explosive);
        if (Grenade.sprite == null)
        {
            Grenade.sprite = new Entity("missile", "grenade");
        }
        renderer = Grenade.sprite;
        visible = true;
    }

    private void playSound(final String n)
    {
        // The sound name is read from the weapon's config, so the weapon must be a Weapon; an
        // empty name plays nothing.
        final String string = ((Weapon)weapon).getConfig().getAttribute(n, "").toString();
        if (string.length() > 0)
        {
            GameEngine.instance.getSoundPlayer().playSoundAt("wav", string, getPositionCopy(), true);
        }
    }

    @Override
    public void update(final float n)
    {
        super.update(n);
        // Below a speed of 0.02, the grenade stops following its path and comes to rest.
        if (velocity.length() < 0.02f)
        {
            followsPath = false;
        }
        // The facing rotates one step clockwise on ticks where elapsed is an exact multiple of 5,
        // but only above a speed of 0.3.
        if (elapsed % 5.0f == 0.0f && velocity.length() > 0.3f)
        {
            direction = direction.rotateClockwise();
        }
    }

    @Override
    public void launch(final Vector32 vector32, final Vector32 vector33)
    {
        final float n = 3.0f;
        final float n2 = 0.0f;
        this.setPosition(vector32);
        final Vector32 copy2 = vector33.copy2();
        copy2.normalize();
        final float angleTo = copy2.angleTo(Vector32.of(1.0f, 0.0f, 0.0f));
        // Throw strength grows with the distance to the target, capped at 3
        float a = (float)this.powerVector.distanceTo(this.getTarget().getCenter()) / 30.0f;
        // A distance of 60 gives 2, and a distance of 120 gives 4, which is capped to 3.
        if (a > 3.0f)
        {
            a = n;
        }
        final double n3 = 1.5707963267948966;
        float a2;
        if (a < 0.0f)
        {
            a2 = n2;
        }
        else
        {
            a2 = a;
        }
        // The vertical share is sin(pi/2 - a/(pi/2)): a of 0 gives 1, straight up, while a of 2
        // gives about 0.29, a flatter throw.
        final float sin = (float)Math.sin((float)(n3 - a2 / 1.5707963267948966));
        // The horizontal share is sqrt(1 - sin²), so for a of 2 it is about 0.96.
        final float sqrt = (float)Math.sqrt(1.0 - sin * sin);
        // The horizontal share is split between x and y by the cosine and sine of the aim's angle
        // from the +x axis.
        final float n4 = (float)Math.cos(angleTo) * sqrt;
        final float n5 = sqrt * (float)Math.sin(angleTo);
        copy2.x = n4;
        copy2.y = n5;
        copy2.z = sin;
        // After normalizing, speed comes only from the speed bonus, and distance affects only the
        // angle.
        copy2.normalize().scale(super.speedBonus);
        this.setVelocity(copy2);
        // Registering with the path registry is what makes the engine move the grenade after
        // launch.
        GameEngine.instance.pathRegistry.addItem(this);
    }

    public void setPower(final Vector32 power)
    {
        this.powerVector = power;
    }

    @Override
    public void notifyListener()
    {
        this.explode();
        this.playSound("impact");
        final ParticleEmitter particleEmitter = new ParticleEmitter(Explosion.class, true);
        // The emitter spawns Explosion particles and is registered with the engine before it is
        // started.
        particleEmitter.setScale(new RandomJitter(60.0f, 4.0f));
        particleEmitter.setMaxParticles(50);
        particleEmitter.setMaxParticles(5);
        particleEmitter.setStartTime(5L);
        particleEmitter.addOffset(Vector32.SCRATCH.copyFrom(this.getPosition()).addZ(0.0f));
        particleEmitter.setMaxDuration(16.0f);
        // Gravity is (2, 2, 2) scaled by 2, which gives (4, 4, 4) on each axis.
        particleEmitter.setGravity(Vector32.SCRATCH.setXYZ(2.0f, 2.0f, 2.0f).scale(2.0f));
        particleEmitter.setSpeed(new RandomJitter(25.0f, 30.0f));
        particleEmitter.setDirection(new Force(Vector32.of(0.0f, 0.0f, 0.0f), 0.2f));
        GameEngine.instance.emitterRegistry.addItem(particleEmitter);
        particleEmitter.start();
        // The base handling runs after the explosion effects have been spawned.
        super.notifyListener();
    }
}
