/*
 * Lava particle sharing one lazily loaded sprite across instances; it is slowed by drag, follows
 * paths, checks entities and is lit and glowing, with no gravity.
 */
package com.ice.snorms.effects;

import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;

public class LavaBall extends Particle
{
    private static Entity sprite = null;

    public LavaBall()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("missile", "lava_ball");

        renderer = sprite;
        affectedByDrag = true;
        friction = 0.99f;
        drag = 5f;
        gravityOn = false;
        bounce = 0.8f;

        followsPath = true;
        checkEntities = true;
        lit = true;
        glowing = true;
    }
}
