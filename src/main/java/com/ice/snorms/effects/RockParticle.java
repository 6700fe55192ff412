/*
 * Rock debris particle with a shared sprite, slowed by drag with friction 0.99 and drag 5. It
 * checks entities and ignores gravity, paths and lighting; StoneParticle builds on these settings.
 */
package com.ice.snorms.effects;

import com.ice.core.Direction;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;

public class RockParticle extends Particle
{
    private static Entity sprite = null;

    public RockParticle()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("material_elemental", "rockparticle");

        renderer = sprite;
        affectedByDrag = true;
        friction = 0.99f;
        drag = 5f;
        gravityOn = false;
        bounce = 0.8f;

        followsPath = false;
        checkEntities = true;
        lit = false;
        glowing = false;
        Direction.random(true);
    }
}
