/*
 * A one-shot explosion sprite particle that drifts with drag and friction 0.95 and ignores
 * gravity. All instances share one sprite, and each has its own animation player, which moves on
 * only while the game screen is in its ball state.
 */
package com.ice.snorms.effects2;

import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.snorms.screens.GameScreen;

public class Explosion extends Particle
{
    private static Entity   sprite;
    private AnimationPlayer emitter;

    static
    {
        sprite = null;
    }

    public Explosion()
    {
        emitter = null;
        // The sprite loads on the first construction and is reused by every later instance.
        if (Explosion.sprite == null)
        {
            Explosion.sprite = new Entity("effects", "explosion");
        }
        emitter = new AnimationPlayer(Explosion.sprite);
        emitter.setLoop(false);
        // The fixed duration is 3 plus a random draw bounded by 7, so the puffs end at different
        // times.
        emitter.setFixedDuration(LcgRandom.instance.systemRandomInt(7) + 3);
        super.affectedByDrag = true;
        super.friction = 0.95f;
        super.gravityOn = false;
    }

    @Override
    public void render(final Canvas canvas, final int n, final int n2)
    {
        if (GameScreen.getInstance().getState() == GameScreen.getInstance().ballState)
        {
            this.emitter.advance();
        }
        // This draws on every call, so in other screen states the current frame stays visible
        // without advancing.
        this.emitter.data.animation.draw(canvas, Direction.Unspecified, this.emitter.frameIndex, true, n, n2);
    }
}
