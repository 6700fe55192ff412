/*
 * Models a rock-mode particle that falls under gravity with a bounce factor of 0.8 and collides
 * with entities but not tiles. It uses a lazily created sprite shared by all instances and stores
 * an owner direction passed in through setOwner.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.Particle;
import com.ice.core.Direction;
import com.ice.a.draw.Entity;

public class MaterialElemental extends Particle {

    private static Entity sharedSprite = null;

    public MaterialElemental() {
        super();

        if (sharedSprite == null) {
            sharedSprite = new Entity("material_elemental", "materialelemental_rockmode");
        }
        renderer = sharedSprite;
        this.affectedByDrag = true;
        this.friction = 1f;
        this.drag = 1f;
        this.gravityOn = true;
        this.bounce = 0.8f;

        this.followsPath = false;
        this.checkEntities = true;
        this.canExpire = false;
        this.checkTiles = false;

    }
    private Direction owner;
    private boolean canExpire = true;

    public void setOwner(Direction owner) {
        this.owner = owner;
    }

}
