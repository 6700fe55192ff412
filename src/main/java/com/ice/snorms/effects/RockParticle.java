package com.ice.snorms.effects;

import com.ice.core.Direction;
import com.ice.engine.draw.Sprite;
import com.ice.a.particle.Particle;

/**
 * Small rock debris with strong drag; shares its static sprite across all instances.
 */
public class RockParticle extends Particle
{
    private static Sprite sprite = null;

    public RockParticle()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Sprite("material_elemental", "rockparticle");

        renderer = sprite;
        affectedByDrag = true;
        friction = 0.99f;
        drag = 5f;
        gravityOn = false;
        bounce = 0.8f;

        followsPath = false;
        collidable = true;
        lit = false;
        glowing = false;
        Direction.random(true);
    }
}
