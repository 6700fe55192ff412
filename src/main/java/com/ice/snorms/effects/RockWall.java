/*
 * Rock wall particle set up like the rock ball, with a shared lazily created sprite and a Chaser
 * built on it. Drag and entity checks are on; gravity, paths and lighting are off.
 */
package com.ice.snorms.effects;

import com.ice.ai.chase.Chaser;
import com.ice.core.Direction;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;

public class RockWall extends Particle
{
    private static Entity sprite = null;

    public RockWall()
    {
        // load the sprite just once
        if (sprite == null) sprite = new Entity("material_elemental", "rockwall");
        renderer = sprite;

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
