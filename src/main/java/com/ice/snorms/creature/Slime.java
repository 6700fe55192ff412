/*
 * Models a random-texture particle that drifts with friction 0.9 and drag 0.8, without gravity. It
 * does not follow paths or check tiles.
 */
package com.ice.snorms.creature;

import com.ice.a.particle.RandomTextureParticle;

public class Slime extends RandomTextureParticle {

    private boolean canExpire = true;

    public Slime() {
        this.affectedByDrag = true;
        this.friction = 0.9f;
        this.drag = 0.8f;
        this.gravityOn = false;
        this.followsPath = false;
        this.canExpire = false;
        this.checkTiles = false;
    }

}
