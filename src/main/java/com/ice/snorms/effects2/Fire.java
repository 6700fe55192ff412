/*
 * A one-shot fire sprite particle that slows by friction 0.95 and ignores gravity. All instances
 * share one lazily loaded sprite, and each has its own animation player, which moves on only while
 * the game screen is in its ball state.
 */
package com.ice.snorms.effects2;

import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.snorms.screens.GameScreen;

public class Fire extends Particle
{
    private static Entity   sprite;
    private AnimationPlayer emitter;

    static
    {
        sprite = null;
    }

    public Fire()
    {
        emitter = null;
        // The sprite is created only on the first construction and is shared from then on.
        if (Fire.sprite == null)
        {
            Fire.sprite = new Entity("effects", "fire");
        }
        emitter = new AnimationPlayer(Fire.sprite);
        emitter.setLoop(false);
        // The duration is 3 plus a random draw bounded by 7, which varies the length of each
        // flame.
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
        // Drawing happens even when the player did not advance, so the flame freezes on its frame
        // outside the ball state.
        this.emitter.data.animation.draw(canvas, Direction.Unspecified, this.emitter.frameIndex, true, n, n2);
    }
}
