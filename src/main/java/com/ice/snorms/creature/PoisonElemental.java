/*
 * Models an elemental whose contact delays enemies and poisons the player, drawn with a lazily
 * shared poison drop sprite. ArtilleryTower's Poison shells scatter these.
 */
package com.ice.snorms.creature;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Entity;
import com.ice.core.LcgRandom;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.BarrelPoisonPowerUp;

public class PoisonElemental extends ElementalCreature {

    private static Entity sharedSprite = null;
    /**
     * This timestamp is separate from FireElemental's, so "Poison" and "Fire" labels are throttled
     * independently, each at most once every 3000 ms.
     */
    private static long lastPoisonTime = 0;

    public PoisonElemental() {
        super();

        if (sharedSprite == null) {
            sharedSprite = new Entity("items", "poison_drop");
        }
        renderer = sharedSprite;
    }
    public void applyFireDamage(Enemy enemy) {
        // The enemy logic matches FireElemental's. A Fire weakness count below 100 means the enemy
        // is affected only when the draw is below the count, no entry means it is always affected,
        // and 100 or more means no effect.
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
            p.takeDamage(0.5f, false);
            if (System.currentTimeMillis() - lastPoisonTime > 3000) {
                lastPoisonTime = System.currentTimeMillis();
                new TextLabel("Poison", ArgbColor.RED, p);
            }
            // Damage and the poison effect apply on every contact; only the label is throttled.
            p.addEffect(new BarrelPoisonPowerUp(165));
        }
    }
}
