/*
 * Explosive falling bomb that plays a one-time falling warning once it drops below y 160. On
 * impact it explodes, plays the weapon's impact sound and starts an explosion particle burst. Its
 * splash level is 0.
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

public class BombShell extends GameLevel
{
    private static Entity sprite = null;
    private boolean warned = false;

    public BombShell()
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

        this.splashLevel = 0;
        this.attachHud();
    }

    private void playSound(String action)
    {
        // weapon is cast to Weapon with no type check, so a weapon of another type throws
        // ClassCastException here.
        String sound = ((Weapon)weapon).getConfig().getAttribute(action, "").toString();
        if (sound.length() > 0)
            {
            GameEngine.instance.getSoundPlayer().playSoundAt("wav", sound, getPositionCopy(), true);
        }
    }

    @Override
    public void update(float elapsed)
    {
        super.update(elapsed);
        // The warned flag limits the warning to the first update with y under 160; a later rise
        // and fall does not repeat it.
        if (getPosition().y < 160 && !warned)
        {
            warned = true;
            GameEngine.instance.getSoundPlayer().playSoundAt("wav", "bombdropping_02", getPositionCopy(), true);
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
        em.setSpeed(new RandomJitter(25f, 30));
        Force force = new Force(Vector32.of(0,0,0),0.2f);
        em.setDirection(force);
        GameEngine.instance.emitterRegistry.addItem(em);
        em.start();
        super.notifyListener();
    }
}
