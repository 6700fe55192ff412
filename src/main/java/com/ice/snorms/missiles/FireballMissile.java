/*
 * This constructor runs after the BigFireballMissile one, so it replaces that sprite, the power of
 * 20 and the jitter. Its setTurnRate(0) undoes setupMotion's homing, while the hit delay of 10
 * stays.
 */
package com.ice.snorms.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.RandomJitter;

/**
 * Fireball of the corpse weapon: a burning shot that flies straight (a BigFireballMissile that
 * does not home) and leaves a small burst of flames where it ends.
 */
public class FireballMissile extends BigFireballMissile
{
    /**
     * A separate static field from the parent's, so the two sprites are cached independently.
     */
    private static Entity sprite = null;

    public FireballMissile()
    {
        if (sprite == null) sprite = new Entity("missile", "fireball");
        renderer = sprite;
        power = 15f;
        speedBonus = new RandomJitter(10f, 3f).nextJitter();
        friction = 0.999f;
        setTurnRate(0);
    }
}
