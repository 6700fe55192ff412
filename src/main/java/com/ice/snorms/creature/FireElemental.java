/*
 * Models an elemental whose contact delays enemies and burns the player, drawn with a lazily
 * shared napalm sprite.
 */
package com.ice.snorms.creature;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Entity;
import com.ice.core.LcgRandom;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.BarrelFirePowerUp;

public class FireElemental extends ElementalCreature {

    private static Entity sharedSprite = null;
    /**
     * This timestamp is static and shared by all fire elementals, so the "Fire" label appears at
     * most once every 3000 ms however many are touching the player.
     */
    private static long lastBurnTime = 0;

    public FireElemental() {
        super();

        if (sharedSprite == null) {
            sharedSprite = new Entity("fire_elemental", "napalm");
        }
        renderer = sharedSprite;
    }

    public void applyFireDamage(Enemy enemy) {
        // An enemy with a Fire weakness count below 100 is affected only when the random draw is
        // below that count. An enemy with no Fire weakness entry is always affected, and a count
        // of 100 or more means no effect.
        if (enemy.getWeakness(DamageType2.Fire) != null && enemy.getWeakness(DamageType2.Fire).getCount() < 100) {
                    if (LcgRandom.instance.nextInt(100) < enemy.getWeakness(DamageType2.Fire).getCount()) {
                        enemy.setPendingDelay(150f, 0.5f);
                    }
        } else if (enemy.getWeakness(DamageType2.Fire) == null) {
            enemy.setPendingDelay(150f, 0.5f);
        }
    }
    public void applyBurn(Player p) {
        if (!p.isDead()) {

            // The damage and the burn effect apply on every contact; only the label is throttled.
            p.takeDamage(0.5f, false);
            if (System.currentTimeMillis() - lastBurnTime > 3000) {
                lastBurnTime = System.currentTimeMillis();
                new TextLabel("Fire", ArgbColor.RED, p);
            }
            p.addEffect(new BarrelFirePowerUp(105));
        }
    }

    
   
}
