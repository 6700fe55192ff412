/*
 * Rock particle that also follows paths and is lit, and may play a stone sound on its first
 * bounce.
 */
package com.ice.snorms.effects;

import com.ice.core.LcgRandom;
import com.ice.engine.GameEngine;

public class StoneParticle extends RockParticle
{
    private boolean played = false;

    public StoneParticle()
    {
        followsPath = true;
        lit = true;
        // Only a draw of 0 from systemRandomInt(5) leaves the sound armed; any other draw counts
        // it as already played.
        if (LcgRandom.instance.systemRandomInt(5) != 0) played = true;
    }

    @Override
    public void markBouncing()
    {
        if (!played)
        {
            GameEngine.instance.getSoundPlayer().playSound("wav", "stone_1", this.getPositionCopy());
            played = true;
        }
        super.markBouncing();
    }
}
