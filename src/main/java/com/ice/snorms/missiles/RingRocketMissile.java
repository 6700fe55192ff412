/*
 * Overrides only releaseFragments, which RocketMissile calls on impact after its explosion, sound
 * and sprites.
 */
package com.ice.snorms.missiles;

import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.level.missiles.HowitzerShell;

/**
 * Enemy fragmentation rocket: explodes like RocketMissile and releases a ring of shells that
 * spread out and rise, as the player's fragmentation rocket does.
 */
public class RingRocketMissile extends RocketMissile
{
    private static final int SHELLS = 8;

    @Override
    protected void releaseFragments()
    {
        for (int i = 0; i < SHELLS; i++)
        {
            // Eight evenly spaced headings, 45 degrees apart.
            float angle = (float) (Math.PI * 2 * i / SHELLS);
            Vector32 direction = Vector32.of((float) Math.cos(angle), (float) Math.sin(angle), 0.3f);
            // Each direction gets a 0.3 upward part and is then normalized. For i = 2, (0, 1, 0.3)
            // becomes about (0, 0.958, 0.287), and scaling by 0.8 gives about (0, 0.766, 0.230).
            direction.normalize();

            GameLevel shell = new HowitzerShell();
            shell.setWeapon(getWeapon());
            shell.setFriction(1f);
            shell.setDrag(5f);
            shell.setPosition(getPosition());
            shell.setVelocity(direction.scale(0.8f));
            shell.setPenetrating(true);
            shell.setRange(16f);
            // Half the rocket's power: power 10 gives a radius of 5.
            shell.setBlastRadius(getPower() / 2f);
            shell.setMaxLife(300f);
            GameEngine.instance.pathRegistry.addItem(shell);
        }
    }
}
