/*
 * Adds timed power-ups to the player of the "arsenal" level and watches their effects end. Each
 * step runs on the GL thread through GameHarness.onGl, and each expiry is awaited with waitUntil.
 * All tests share one loaded level and one player, so a test restores what later tests depend on,
 * as the final heal does.
 */
package com.ice.snorms.powerup;

import com.ice.snorms.enemy.DecoyEntity;
import com.ice.snorms.level.Player;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Timed power-ups on the player of a level played through the game's loader, counted down by
 * the player's own update in the engine's loop.
 */
public class PowerUpTimeTest {

    @BeforeClass
    public static void play() {
        GameHarness.start();
        GameHarness.playExtraLevel("arsenal");
    }

    @Test
    public void invincibilityBlocksDamageUntilItsTimeRunsOut() {
        // The power-up is made outside onGl and kept, so the later wait can look for this very
        // instance among the active effects.
        PowerUp invincible = new InvinciblePowerUp(30);
        float before = GameHarness.onGl(() -> Player.instance.getHealth());
        float life = GameHarness.onGl(() -> {
            Player.instance.addEffect(invincible);
            // The effect is added and the damage dealt in the same GL call, so the shield is in
            // place when the 20 damage arrives and health stays at before.
            Player.instance.takeDamage(20, false);
            return Player.instance.getHealth();
        });
        assertEquals(before, life, 0.01f);

        GameHarness.waitUntil(() -> !Player.instance.getActiveEffects().contains(invincible), 10);
        assertFalse(GameHarness.onGl(() -> Player.instance.isShielded()));
        float hurt = GameHarness.onGl(() -> {
            // Armor is cleared so all 20 damage reaches health, making the expected value life -
            // 20.
            Player.instance.setArmor(0);
            Player.instance.takeDamage(20, false);
            return Player.instance.getHealth();
        });
        assertEquals(life - 20, hurt, 0.01f);
        // Gives back the 20 lost, so later tests start from the same health.
        GameHarness.onGl(() -> Player.instance.heal(20));
    }

    @Test
    public void aPowerUpReplacesTheRunningOneOfItsKind() {
        // A second invisibility of 60, added while one of 900 runs, must leave exactly one
        // InvisiblePowerUp, and that one must be the newer instance.
        GameHarness.onGl(() -> {
            Player.instance.addEffect(new InvisiblePowerUp(900));
            PowerUp second = new InvisiblePowerUp(60);
            Player.instance.addEffect(second);
            int running = 0;
            for (PowerUp effect : Player.instance.getActiveEffects()) {
                running += effect instanceof InvisiblePowerUp ? 1 : 0;
            }
            assertEquals(1, running);
            assertTrue(Player.instance.getActiveEffects().contains(second));
        });
    }

    @Test
    public void armorComesInTwoPercentStepsEveryThirtyTicks() {
        int step = GameHarness.onGl(() -> {
            Player.instance.setArmor(0);
            // counted down to 45 and to 15, a step each time, then over at 0
            Player.instance.addEffect(new ArmorPowerUp(46));
            // The step is 2 percent of max armor, rounded up. With a maximum of 150 it is 3, so
            // two steps give 6.
            return (int) Math.ceil(Player.instance.getMaxArmor() * 0.02f);
        });
        // Waits until no ArmorPowerUp remains in the list, then expects exactly two steps of armor
        // starting from zero.
        GameHarness.waitUntil(() -> Player.instance.getActiveEffects().stream().noneMatch(e -> e instanceof ArmorPowerUp), 10);
        assertEquals(2 * step, (int) GameHarness.onGl(() -> Player.instance.getArmor()));
    }

    @Test
    public void aDecoyStandsNearThePlayerWhileItLasts() {
        DecoyEntity decoy = GameHarness.onGl(() -> {
            Player.instance.addEffect(new DecoyPowerUp(30));
            return Player.instance.getController();
        });
        // placed four units ahead of the player
        float distance = GameHarness.onGl(() -> (float) decoy.getPosition().distanceTo(Player.instance.getPosition()));
        // The distance passes anywhere from 3 to 5.
        assertEquals(4f, distance, 1f);
        // When the decoy's time runs out, the player's controller goes back to null and the decoy
        // entity is dead.
        GameHarness.waitUntil(() -> Player.instance.getController() == null, 10);
        assertTrue(GameHarness.onGl(decoy::isDead));
        assertNull(GameHarness.onGl(() -> Player.instance.getController()));
    }
}
