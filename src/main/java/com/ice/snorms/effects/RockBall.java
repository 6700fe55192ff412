/*
 * Rock ball particle with a shared, lazily created sprite. It takes drag and checks entities, and
 * ignores gravity, paths and lighting.
 */
package com.ice.snorms.effects;

import com.ice.ai.chase.Chaser;
import com.ice.core.Direction;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;

public class RockBall extends Particle
{
    private static Entity sprite = null;

    public RockBall()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("material_elemental", "rockball");
        renderer = sprite;

        // The Chaser is built with this particle and not kept in a field.
        new Chaser(this);

        affectedByDrag = true;
        friction = 1f;
        drag = 1f;
        gravityOn = false;
        bounce = 0.8f;

        followsPath = false;
        checkEntities = true;
        lit = false;
        glowing = false;
        Direction.random(true);
    }
}
