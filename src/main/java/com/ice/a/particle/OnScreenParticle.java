/*
 * Animates a sprite in screen space and registers itself with the engine's effect registry when
 * constructed. Its position is kept as fractions of the view, with x and y between 0 and 1 for
 * on-screen points, and render multiplies them by the viewport size in pixels. Each update first
 * spends any delay, one step per call, then advances cycle and runs the animation chosen by
 * effect. kill only sets the removed flag, which isRemoved reports and which stops further
 * updates.
 */
package com.ice.a.particle;

import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Rect;
import com.ice.core.Log2;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.BaseActor;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;

public class OnScreenParticle extends BaseActor {
    /**
     * Scratch vector for the achievement layout, overwritten on each update.
     */
    private static ShortVector2 scratchPosition = ShortVector2.zero();
    public int cycle = 0;
    public OnScreenEffect effect = OnScreenEffect.bigAndMove;
    public float zoom = 1.0f;
    public float destX = 0.0f;
    public float destY = 0.0f;
    public long delay = 0;
    public float opacity = 1.0f;
    public float x = 0.0f;
    public float y = 0.0f;
    private boolean removed = false;
    public Bitmap sprite = null;

    public OnScreenParticle() {
        GameEngine.instance.effectRegistry.addItem(this);
    }

    // Stores the position as a fraction of the view size.
    private void updateScreenPosition(ShortVector2 toPosition) {
        // The point (320, 240) in a 640 by 480 view becomes (0.5, 0.5).
        Rect viewPort = GameEngine.instance.viewport.getBounds();
        this.x = ((float) toPosition.x) / viewPort.width;
        this.y = ((float) toPosition.y) / viewPort.height;
    }

    @Override
    public void update(float t) {
        if (!this.removed) {
            if (this.delay > 0) {
                this.delay--;
                return;
            }
            // Adds t and truncates, so with t = 1 the cycle grows by one per update.
            this.cycle = (int) (((float) this.cycle) + t);
            if (this.effect == OnScreenEffect.bigAndMove) {
                Vector32 position = Vector32.of(this.x, this.y, 0.0f);
                Vector32 destination = Vector32.of(this.destX, this.destY, 0.0f);
                // Turns destination into the vector from the current position to the target.
                destination.add(position.negate());
                // Killing does not end this update; the step below still runs once.
                if (((double) destination.length()) < 0.05d || this.cycle > 200) {
                    kill();
                }
                destination.normalize();
                // For the first 15 cycles the sprite grows by 0.25 per unit of t and creeps at
                // 0.004 along the unit direction. After that it shrinks by 0.05 and moves ten
                // times faster.
                if (this.cycle < 15) {
                    this.zoom += 0.25f * t;
                    this.x += destination.x * t * 0.004f;
                    this.y += destination.y * t * 0.004f;
                } else {
                    this.zoom -= 0.05f * t;
                    this.x += destination.x * t * 0.04f;
                    this.y += destination.y * t * 0.04f;
                }
                position.free();
                destination.free();
            }
            if (this.effect == OnScreenEffect.achievement) {
                // Centres the sprite horizontally, 5 pixels above the bottom edge: an 800 by 600
                // view and a 200 by 50 sprite give (300, 545). This effect needs a sprite.
                scratchPosition.setXY((GameEngine.instance.viewport.getSize().getWidth() - this.sprite.getWidth()) / 2, (GameEngine.instance.viewport.getSize().getHeight() - this.sprite.getHeight()) - 5);
                updateScreenPosition(scratchPosition);
                // Cycle 1 restarts the fade-in at 0.1 zoom and opacity. Each update before cycle
                // 10 adds 0.1 to both, capped at 1 and not scaled by t.
                if (this.cycle == 1) {
                    this.zoom = 0.1f;
                    this.opacity = 0.1f;
                }
                if (this.cycle < 10) {
                    this.zoom += 0.1f;
                    this.opacity += 0.1f;
                    if (this.zoom > 1.0f) {
                        this.zoom = 1.0f;
                    }
                    if (this.opacity > 1.0f) {
                        this.opacity = 1.0f;
                    }
                } else if (this.cycle >= 180) {
                    // Between cycles 10 and 179 the sprite holds. From cycle 180 opacity drops by
                    // 0.1 per update, and the particle is killed once opacity falls below zero.
                    this.opacity -= 0.1f;
                    if (this.opacity < 0.0f) {
                        kill();
                    }
                }
            }
        }
    }

    public void setDestination(float destX, float destY) {
        this.destX = destX;
        this.destY = destY;
    }

    public void setPositionFromEntity(PoolHolder entity) {
        Rect viewPort = GameEngine.instance.viewport.getBounds();
        // Subtracts the view origin from the entity's pixel position and divides by the view size,
        // then frees the copy.
        ShortVector2 position = ShortVector2.copyOf(entity.getSecondaryPool());
        position.x -= viewPort.x;
        position.y -= viewPort.y;
        this.x = ((float) position.x) / viewPort.width;
        this.y = ((float) position.y) / viewPort.height;
        position.free();
        Log2.logDebug("Set position screen particle " + this);
    }

    public void render(Canvas canvas, int offsetX, int offsetY) {
        if (this.delay <= 0 && this.sprite != null) {
            // Resetting before and after keeps this sprite's scale and alpha from reaching other
            // draws.
            canvas.reset();
            canvas.setScale(this.zoom);
            canvas.setAlpha(this.opacity);
            canvas.drawImage(this.sprite, (int) (this.x * ((float) GameEngine.instance.viewport.getSize().getWidth())), (int) (this.y * ((float) GameEngine.instance.viewport.getSize().getHeight())));
            canvas.reset();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ShortVector3 getPrimaryPool() {
        // The particle has no world or pixel position, so both pool getters return null.
        return null;
    }

    @Override
    public ShortVector2 getSecondaryPool() {
        return null;
    }

    public void kill() {
        if (!this.removed) {
            this.removed = true;
        }
    }

    @Override
    public void unregister() {
        Log2.logDebug("Destroy screen particle " + this);
    }

    @Override
    public boolean isRemoved() {
        return this.removed;
    }

    @Override
    public String toString() {
        return "OnScreenParticle [x=" + this.x + ", y=" + this.y + ", zoom=" + this.zoom + ", opacity=" + this.opacity + ", cycle=" + this.cycle + ", destX=" + this.destX + ", destY=" + this.destY + ", effect=" + this.effect + "]";
    }
}
