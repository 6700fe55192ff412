/*
 * Models a drag-slowed, gravity-free particle drawn as a tiled square that shrinks and fades as
 * its life runs out. Its green channel flickers randomly on every draw.
 */
package com.ice.snorms.creature;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.particle.Particle;
import com.ice.core.LcgRandom;

public class RingEffect extends Particle {
    
    public RingEffect() {
        affectedByDrag = true;
        friction = 0.975f;
        gravityOn = false;
    }

    @Override
    public void render(Canvas canvas, int px, int py) {
        ArgbColor orig = canvas.getColor();
        // Both the colour's alpha and the canvas alpha fall linearly with remaining life. For
        // example, half life gives a colour alpha of about 127 and a canvas alpha of 0.5.
        ArgbColor color = ArgbColor.fromRgba(150, (int)(150 + (LcgRandom.instance.systemRandom() * 105)), 0, (int)(life * 255 / getMaxLife()));
        canvas.setAlpha(life * 1 / getMaxLife());
        canvas.applyColor(color, true);
        // Full life gives a size of 8, half life gives 3 + 2 = 5, and near the end the size is 2.
        int size = (int)(life * 6 / getMaxLife()) + 2;
        canvas.drawTiled(px, py, size, size);
        // The original colour and full alpha are restored so later draws are unaffected.
        canvas.setColor(orig);
        canvas.setAlpha(1f);
    }
    
}
