/*
 * A fixed 6 by 6 tiled patch in a shared orange-yellow colour that slows by friction 0.975 without
 * gravity.
 */
package com.ice.snorms.effects2;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.particle.Particle;

public class Flash extends Particle
{
    public static final ArgbColor color;

    static
    {
        color = ArgbColor.fromRgb(255, 200, 0);
    }

    public Flash()
    {
        super.affectedByDrag = true;
        super.friction = 0.975f;
        super.gravityOn = false;
    }

    @Override
    public void render(final Canvas canvas, final int n, final int n2)
    {
        final ArgbColor color = canvas.getColor();
        // The shared colour is applied, and the canvas's previous colour is put back after
        // drawing.
        canvas.applyColor(Flash.color, false);
        canvas.drawTiled(n, n2, 6, 6);
        canvas.setColor(color);
    }
}
