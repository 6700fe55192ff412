/*
 * A teleport animation particle that plays once for 3 ticks, starts at rest, falls under gravity
 * without drag, and checks tiles. Its render step moves the animation forward only in the game
 * screen's ball state, and the particle kills itself once the animation reports that it has
 * finished. A target point can be stored through setTarget.
 */
package com.ice.snorms.effects2;

import com.ice.core.Direction;
import com.ice.core.ShortVector2;
import com.ice.core.Vector32;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.snorms.screens.GameScreen;

public class Teleport extends Particle
{
    private static Entity   sprite;
    private ShortVector2    target;
    private AnimationPlayer emitter;

    static
    {
        sprite = null;
    }

    public Teleport()
    {
        // The target starts at the origin until setTarget replaces it.
        this.target = ShortVector2.obtain(0, 0);
        this.emitter = null;
        if (Teleport.sprite == null)
        {
            Teleport.sprite = new Entity("effects", "teleport");
        }
        this.emitter = new AnimationPlayer(Teleport.sprite);
        this.emitter.setLoop(false);
        this.emitter.setFixedDuration(3);
        this.checkTiles = true;
        // Velocity starts at zero, so any motion comes from gravity.
        super.velocity = Vector32.of(0.0f, 0.0f, 0.0f);
        super.affectedByDrag = false;
        super.gravityOn = true;
    }

    @Override
    public void update(final float n)
    {
        super.update(n);
    }

    public void setTarget(final ShortVector2 target)
    {
        this.target = target;
    }

    @Override
    public void render(final Canvas canvas, final int n, final int n2)
    {
        if (GameScreen.getInstance().getState() == GameScreen.getInstance().ballState)
        {
            this.emitter.advance();
        }
        this.emitter.data.animation.draw(canvas, Direction.Unspecified, this.emitter.frameIndex, true, n, n2);
        // Because the animation advances only in the ball state, in any other state the particle
        // never finishes and stays alive.
        if (this.emitter.isFinished())
        {
            this.kill();
        }
    }
}
