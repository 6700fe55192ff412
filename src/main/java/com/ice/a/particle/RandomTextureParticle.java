/*
 * Particle drawn as a square in a color picked at random from a list, with a size chosen at random
 * between a minimum and a maximum. The constructor makes it bounce off tiles, stick on floor hits
 * and ignore entities.
 */
package com.ice.a.particle;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.core.LcgRandom;

import java.util.List;

public class RandomTextureParticle extends Particle {
    private ArgbColor currentTexture = null;
    private int maxSize = 3;
    private int minSize = 3;
    private int size = 3;
    private List<ArgbColor> textures;
    protected float baseScale = 0.0f;

    // Picks one texture at random on first use and keeps it.
    private ArgbColor pickTexture() {
        if (this.currentTexture == null) {
            this.currentTexture = this.textures.get(LcgRandom.instance.systemRandomInt(this.textures.size()));
        }
        return this.currentTexture;
    }

    public RandomTextureParticle() {
        this.affectedByDrag = true;
        this.friction = 0.9f;
        this.gravityOn = false;
        this.bounce = 0.01f;
        this.followsPath = true;
        this.stickOnHit = true;
        this.checkTiles = true;
        this.checkEntities = false;
        // Size is minSize plus a random int bounded by the count of sizes in range, so min 2 and
        // max 5 give a bound of 4.
        this.size = (this.maxSize - this.minSize) + 1;
        this.size = LcgRandom.instance.systemRandomInt(this.size) + this.minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
        this.size = (this.maxSize - this.minSize) + 1;
        this.size = LcgRandom.instance.systemRandomInt(this.size) + this.minSize;
    }

    @Override
    public void render(Canvas canvas, int x, int y) {
        // Draws nothing when no list is set or the list is empty.
        if (this.textures != null && !this.textures.isEmpty()) {
            ArgbColor oldColor = canvas.getColor();
            canvas.setColor(pickTexture());
            // Centres the square on (x, y); integer halving puts a 3-pixel square at x - 1. The
            // canvas color is restored afterwards.
            canvas.drawPanel(x - (this.size / 2), y - (this.size / 2), this.size, this.size);
            canvas.setColor(oldColor);
        }
    }

    public void setTextures(List<ArgbColor> tileList) {
        this.textures = tileList;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        this.size = (this.maxSize - this.minSize) + 1;
        this.size = LcgRandom.instance.systemRandomInt(this.size) + this.minSize;
    }
}
