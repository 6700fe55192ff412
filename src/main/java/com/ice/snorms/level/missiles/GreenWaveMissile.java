/*
 * An energy missile that follows a path, bounces with 0.8 restitution, and lives at most 400. Its
 * launch speed is a random jitter of 5 and 5, and its power is 10. On its first update it records
 * its current power in spawnTime.
 */
package com.ice.snorms.level.missiles;

import com.ice.a.draw.Entity;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

public class GreenWaveMissile extends GameLevel
{
    private static Entity sprite;
    private float         spawnTime;

    static
    {
        sprite = null;
    }

    public GreenWaveMissile()
    {
        // -1 marks spawnTime as not yet recorded, and the first update replaces it.
        this.spawnTime = -1.0f;
        if (GreenWaveMissile.sprite == null)
        {
            GreenWaveMissile.sprite = new Entity("missile", "greenwave");
        }
        super.renderer = GreenWaveMissile.sprite;
        this.items.add(DamageType2.Energy);
        this.power = 10.0f;
        this.speedBonus = new RandomJitter(5.0f, 5.0f).nextJitter();
        this.bounce = 0.8f;
        this.bounce = 0.8f;
        this.followsPath = true;
        this.setMaxLife(400.0f);
    }

    @Override
    public void update(final float n)
    {
        // Only the first update records power, because any recorded value is 0 or above unless the
        // power is negative.
        if (this.spawnTime < 0.0f)
        {
            this.spawnTime = this.getPower();
        }
        super.update(n);
    }

    @Override
    public void notifyListener()
    {
        super.notifyListener();
    }
}
