/*
 * Bullet variant with power 10, drag 1, and a speed bonus drawn around 3 with spread 3.
 */
package com.ice.snorms.level.missiles;

import com.ice.a.particle.RandomJitter;

public class SmokePuff extends BulletShot
{
    public SmokePuff()
    {
        this.power = 10f;
        this.affectedByDrag = true;
        this.drag = 1f;
        speedBonus = new RandomJitter(3f, 3f).nextJitter();
    }
}
