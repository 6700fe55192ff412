/*
 * Configures a GameLevel missile with the shared "redwave" sprite, Energy damage, power 10, a
 * jittered speed bonus and a max life of 400. It adds no behaviour of its own.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

/**
 * Enemy energy wave (laser turrets): the red counterpart of the player's GreenWaveMissile. It
 * flies straight and dies on the first wall.
 */
public class RedWaveMissile extends GameLevel
{
    private static Entity sprite = null;

    public RedWaveMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "redwave");
        renderer = sprite;
        items.add(DamageType2.Energy);
        power = 10f;
        speedBonus = new RandomJitter(5f, 5f).nextJitter();
        setMaxLife(400f);
    }
}
