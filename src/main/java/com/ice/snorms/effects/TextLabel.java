/*
 * Floating text particle that places itself just above a target entity and drifts along +y. It
 * draws centered text in its color and fades out over the last quarter of its 90-unit life.
 */
package com.ice.snorms.effects;

import com.ice.core.Vector32;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.Particle;

public class TextLabel extends Particle
{
    public String text = null;
    private Entity target = null;
    public ArgbColor color = null;

    public TextLabel()
    {
        affectedByDrag = false;
        friction = 1f;
	    gravityOn = false;
        this.setMaxLife(90f);
        // Each label, including subclass instances, registers itself with the path registry when
        // it is constructed.
        GameEngine.instance.pathRegistry.addItem(this);
    }

    public TextLabel(String text, ArgbColor color, Entity target)
    {
        this();
        this.text = text;
        this.color = color;
        this.attachTo(target);
    }

    public void attachTo(Entity target)
    {
        this.target = target;
        // Starts at the target's center, with y offset by half the target's z size.
        setPosition(target.getCenter().copy2().addY(target.getSize().z / 2f));
        setVelocity(Vector32.of(0,0.02f,0));
    }

    @Override
    public void render(Canvas ctx, int x, int y)
    {
        // Nothing is drawn until text, target and color are all set.
        if (text != null && target != null && color != null)
        {
            ArgbColor old = BitmapFont2.INSTANCE.style.tint;
            BitmapFont2.INSTANCE.style.tint = color;
            // Below 25 percent life, alpha works out to lifePercent/25, so at 10 percent it is
            // 0.4.
            if (getLifePercent() < 25) ctx.setAlpha(1 - (25f - getLifePercent()) / 25f);
            BitmapFont2.INSTANCE.drawTextCentered(text, x, y, ctx);
            ctx.reset();
            // The font's color is shared, so it is restored after drawing.
            BitmapFont2.INSTANCE.style.tint = old;
        }
    }
}
