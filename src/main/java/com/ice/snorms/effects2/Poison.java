/*
 * A one-shot poison cloud particle that slows by friction 0.95 and ignores gravity. One lazily
 * built sprite is shared by all instances, and each instance's player advances only in the game
 * screen's ball state.
 */
package com.ice.snorms.effects2;

import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.a.draw.AnimationPlayer;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.snorms.screens.GameScreen;

public class Poison extends Particle
{
    private static Entity   sprite;
    private AnimationPlayer emitter;

    static
    {
        sprite = null;
    }

    public Poison()
    {
        emitter = null;
        // The sprite is built only for the first instance, and later ones reuse it.
        if (Poison.sprite == null)
        {
            Poison.sprite = new Entity("effects", "poison");
        }
        emitter = new AnimationPlayer(Poison.sprite);
        emitter.setLoop(false);
        // The lifetime is 3 plus a random draw bounded by 7, so clouds spawned together end at
        // different times.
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
        // The current frame is drawn on every call, so the cloud appears paused outside the ball
        // state.
        this.emitter.data.animation.draw(canvas, Direction.Unspecified, this.emitter.frameIndex, true, n, n2);
    }
}
