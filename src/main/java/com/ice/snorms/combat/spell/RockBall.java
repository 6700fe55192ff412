/*
 * Short-lived, invisible, penetrating projectile that deals contact damage with a blast strength
 * of 80 jittered by 16 and a range of 12. It explodes and removes itself on its sixth update, and
 * plays a stone sound at its primary pool position when notifying listeners.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

public class RockBall extends GameLevel {
    /**
     * Shared by all instances and loaded lazily by the first one constructed.
     */
    private static Entity rockballTexture = null;
    private int ticks = 0;
    private boolean landed;
    private boolean homing;
    
    public RockBall() {
        if (rockballTexture == null) {
            rockballTexture = new Entity("material_elemental", "rockball");
        }
        items.add(DamageType2.Contact);
        power = 80.0f;
        weight = 3.0f;
        speedBonus = 5;
        friction = .99f;
        bounce = 0.0f;
        affectedByDrag = true;
        landed = true;
        homing = true;
        setPenetrating(true);
        setBlastJitter(new RandomJitter(power, power/5));
        setRange(12.0f);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        ticks++;
        // The count rises once per update, not per unit of delta, so the blast comes on the sixth
        // update whatever the frame time.
        if (ticks == 6) {
            explode();
            this.kill();
        }
    }
    
    @Override
    public void render(final Canvas canvas, final int originX, final int originY) {
    }

    @Override
    public void notifyListener() {
        GameEngine.instance.getSoundPlayer().playSound("wav", "stone_2",
                getPrimaryPool());
        super.notifyListener();
    }
}
