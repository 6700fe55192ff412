/*
 * Small fading dot particle that ignores drag, gravity, paths and entities, and draws as a 3×3
 * colored square whose opacity follows its remaining life.
 */
package com.ice.snorms.effects;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.particle.Particle;

public class ColorDot extends Particle
{

    public ColorDot()
    {
        affectedByDrag = false;
        friction = 0.99f;
	    drag = 2f;
        gravityOn = false;
        bounce = 0.8f;

        followsPath = false;
        checkEntities = false;
        lit = false;
        glowing = false;
    }

    @Override
    public void render(Canvas ctx, int x, int y)
    {
        ArgbColor old = ctx.getColor();
        // Opacity is remaining life over max life, so a dot at 30 of 60 life draws at 0.5 alpha.
        ctx.setAlpha((1f * life) / getMaxLife());
        ctx.applyColor(ArgbColor.fromRgb(119, 144, 27), true);
        ctx.drawPanel(x - 1, y - 1, 3, 3);
        ctx.setColor(old);
        // Alpha is set back to 1, not to a saved earlier value.
        ctx.setAlpha(1f);
    }
}
