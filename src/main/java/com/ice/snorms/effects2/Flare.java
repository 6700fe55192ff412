/*
 * A small coloured square that fades and shrinks as its life runs out, follows a path, and bounces
 * weakly.
 */
package com.ice.snorms.effects2;

import com.ice.core.LcgRandom;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.particle.Particle;

public class Flare extends Particle
{
    ArgbColor tint;

    public Flare()
    {
        // Red stays at 255 while green is a random value times 200, which gives shades between red
        // and orange.
        this.tint = ArgbColor.fromRgb(255, (int)(0.0 + LcgRandom.instance.systemRandom() * 200.0), 0);
        super.affectedByDrag = true;
        super.friction = 1.0f;
        super.drag = 2.0f;
        super.gravityOn = false;
        super.fading = true;
        super.bounce = 0.1f;
        super.followsPath = true;
        super.visible = true;
    }

    @Override
    public void render(final Canvas canvas, final int n, final int n2)
    {
        final ArgbColor color = canvas.getColor();
        // Opacity is life over max life, so 30 of 60 gives 0.5.
        canvas.setAlpha(super.life * 1.0f / this.getMaxLife());
        canvas.setColor(this.tint);
        // Side length is life*5/maxLife + 2, so 30 of 60 gives 2.5, truncated to 2, then 4.
        final int n3 = (int)(super.life * 5.0f / this.getMaxLife()) + 2;
        canvas.drawPanel(n, n2, n3, n3);
        // The caller's colour and full alpha are restored so that later draws are not tinted.
        canvas.setColor(color);
        canvas.setAlpha(1.0f);
    }

    @Override
    public void unregister()
    {
        super.unregister();
        // Each flare builds its own tint, so the tint goes back to the pool when the flare
        // unregisters.
        this.tint.returnToPool();
    }
}
