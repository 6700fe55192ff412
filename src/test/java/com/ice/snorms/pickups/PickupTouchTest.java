/*
 * Checks that each pickup in the "arsenal" level changes the player's state and disappears once
 * the player walks over it. Every test reads and writes game state through GameHarness.onGl, finds
 * items with find and effects with effect, and moves the player with visit. visit breaks a trip
 * into straight walk legs: along the middle row y=45, then out to one item row. All tests share
 * the single level loaded once in play, so a taken item stays gone and the player's gauges, armor
 * and position carry over from test to test. Each test sets the values it asserts on before
 * walking.
 */
package com.ice.snorms.pickups;

import com.ice.core.Vector32;
import com.ice.a.draw.DrawableRegistry;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.ArmorPowerUp;
import com.ice.snorms.powerup.DamageBoostPowerUp;
import com.ice.snorms.powerup.DeflectorPowerUp;
import com.ice.snorms.powerup.InvinciblePowerUp;
import com.ice.snorms.powerup.InvisiblePowerUp;
import com.ice.snorms.powerup.MatrixPowerUp;
import com.ice.snorms.powerup.PowerUp;
import com.ice.snorms.powerup.SmallLifePowerUp;
import com.ice.snorms.screens.GameScreen;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pickups in a level played through the game's loader, touched by the player walking onto them
 * as the stick walks him (GameController.queueMove) while the engine's loop runs. The items lie
 * on the rows y=37 and y=53; the player walks between them along y=45.
 */
public class PickupTouchTest {

    @BeforeClass
    public static void play() {
        // The harness is started before any onGl call. The unlocks run before playExtraLevel, so
        // they are already in the save when the level is loaded.
        GameHarness.start();
        // these weapons' ammo stats give the gauges room (pellets 20 + 40 + 20)
        GameHarness.onGl(() -> {
            for (String codename : new String[] {"WEAP_SHOTGUN", "WEAP_MINIGUN", "WEAP_RIFLE", "WEAP_LASER", "WEAP_MISSILE"}) {
                SaveGame.getInstance().unlockWeapon(codename);
            }
        });
        GameHarness.playExtraLevel("arsenal");
    }

    @Test
    public void walkingOntoBulletsFillsThePelletGaugeAndTakesThem() {
        // The gauge is set and read back in the same GL call, so before is the value the game
        // actually holds.
        int before = GameHarness.onGl(() -> {
            Player.instance.getPelletAmmo().setValue(10);
            return Player.instance.getPelletAmmo().getValue();
        });
        // The amount a cartridge gives grows with the level's recommendedLevel. With
        // recommendedLevel 3 and 10 pellets, the expected gauge is 10 + 40 + 3 = 53. No cap
        // appears in this expectation, so it holds only while the pellet cap leaves that room.
        int level = GameHarness.onGl(() -> GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel);
        assertNotNull(find(CartridgePickup.class));
        // A single straight leg to 29, 41 is used here rather than visit, so the player is not
        // brought back to the middle row afterwards.
        walk(29, 41);
        // Taking the pickup removes it from the registry. Waiting for that, instead of reading the
        // gauge at once, lets the engine's loop apply the touch first.
        GameHarness.waitUntil(() -> find(CartridgePickup.class) == null, 5);
        assertEquals(before + 40 + level, (int) GameHarness.onGl(() -> Player.instance.getPelletAmmo().getValue()));
    }

    @Test
    public void eachAmmunitionPickupFillsItsOwnGauge() {
        // All three gauges start at zero, so each expected value below is just what one pickup
        // gives.
        int level = GameHarness.onGl(() -> {
            Player.instance.getPelletAmmo().setValue(0);
            Player.instance.getEnergyAmmo().setValue(0);
            Player.instance.getExplosiveAmmo().setValue(0);
            return GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel;
        });
        // Three pickups on the upper row, visited in order. Each visit returns only once the
        // player is back on the middle row.
        visit(5, 37);
        visit(9, 37);
        visit(13, 37);
        GameHarness.waitUntil(() -> find(RocketPickup.class) == null, 5);
        // each up to its cap
        GameHarness.onGl(() -> {
            // Each gain is capped by its gauge's maximum. Explosive gains half the level, rounded
            // down by int division, so recommendedLevel 5 gives 20 + 2 = 22.
            assertEquals(Math.min(40 + level, Player.instance.getPelletAmmo().getMaxValue()), Player.instance.getPelletAmmo().getValue());
            assertEquals(Math.min(35 + level, Player.instance.getEnergyAmmo().getMaxValue()), Player.instance.getEnergyAmmo().getValue());
            assertEquals(Math.min(20 + level / 2, Player.instance.getExplosiveAmmo().getMaxValue()), Player.instance.getExplosiveAmmo().getValue());
        });
    }

    @Test
    public void smallLifeAndSmallArmorComeOverTime() {
        // Zero armor and 50 damage leave room for both the armor effect and the life effect to
        // restore something.
        GameHarness.onGl(() -> {
            Player.instance.setArmor(0);
            Player.instance.takeDamage(50, true);
        });
        visit(21, 37);
        visit(45, 37);
        // Both effects must be active at the same time. Each is matched by its exact class and
        // must report isActive.
        GameHarness.waitUntil(() -> effect(ArmorPowerUp.class) != null && effect(SmallLifePowerUp.class) != null, 5);
        assertNull(find(SmallArmorPickup.class));
        assertNull(find(SmallLifePickup.class));
    }

    @Test
    public void anArmorPickupIsLeftWhileTheArmorIsFull() {
        // With armor already at its maximum, the touch must neither consume the pickup nor change
        // the armor.
        GameHarness.onGl(() -> Player.instance.setArmor(Player.instance.getMaxArmor()));
        visit(17, 37);
        assertNotNull(find(ArmorPickup.class));
        assertEquals((int) GameHarness.onGl(() -> Player.instance.getMaxArmor()), (int) GameHarness.onGl(() -> Player.instance.getArmor()));

        // Once armor is emptied, the same spot is visited again and now the pickup is taken. The
        // expected armor is 200, or the maximum if that is lower.
        GameHarness.onGl(() -> Player.instance.setArmor(0));
        visit(17, 37);
        GameHarness.waitUntil(() -> find(ArmorPickup.class) == null, 5);
        assertEquals(Math.min(200, GameHarness.onGl(() -> Player.instance.getMaxArmor())), (int) GameHarness.onGl(() -> Player.instance.getArmor()));
    }

    @Test
    public void aLifePickupHealsAtLeastSeventy() {
        GameHarness.onGl(() -> {
            // Armor is cleared first and the damage is health minus 10, so health is left at 10.
            // The pickup must then bring it to 80, a gain of 70.
            Player.instance.setArmor(0);
            Player.instance.takeDamage(Player.instance.getHealth() - 10, true);
        });
        visit(37, 37);
        GameHarness.waitUntil(() -> find(LifePickup.class) == null, 5);
        assertEquals(80f, GameHarness.onGl(() -> Player.instance.getHealth()), 0.01f);
    }

    @Test
    public void aKeyGoesToThePlayersKeys() {
        visit(49, 37);
        GameHarness.waitUntil(() -> find(KeyPickup.class) == null, 5);
        // The key list is copied on the GL thread, so its size and first entry are read from a
        // snapshot.
        List<KeyPickup> keys = GameHarness.onGl(() -> new ArrayList<>(Player.instance.getPickups()));
        assertEquals(1, keys.size());
        assertEquals("red", keys.get(0).getColorName());
    }

    @Test
    public void aMoneyBoxPaysFiftyToTwoHundredFiftyAndCountsAsPicked() {
        // Money and the box count are read before the visit, so the assertions measure only this
        // box.
        int money = GameHarness.onGl(() -> SaveGame.getInstance().money);
        int picked = GameHarness.onGl(() -> SaveGame.getInstance().jsonInfo.boxesPicked);
        visit(53, 37);
        GameHarness.waitUntil(() -> find(RandomBox.class) == null, 5);
        int paid = GameHarness.onGl(() -> SaveGame.getInstance().money) - money;
        // Accepted payouts are 50, 100, 150, 200 or 250. The paid amount is the failure message.
        assertTrue(paid + "", paid >= 50 && paid <= 250 && paid % 50 == 0);
        assertEquals(picked + 1, (int) GameHarness.onGl(() -> SaveGame.getInstance().jsonInfo.boxesPicked));
    }

    @Test
    public void powerUpPickupsStartTheirTimedEffects() {
        // Each row pairs an x on the lower row y=53 with the effect class its pickup must start.
        Object[][] cases = {{5, DamageBoostPowerUp.class}, {9, DeflectorPowerUp.class}, {13, InvinciblePowerUp.class},
                {17, InvisiblePowerUp.class}, {21, MatrixPowerUp.class}};
        for (Object[] c : cases) {
            visit((Integer) c[0], 53);
            // Each effect is awaited before the next visit, so a failing case is the one whose
            // effect never started.
            GameHarness.waitUntil(() -> effect((Class<?>) c[1]) != null, 5);
        }
        // After the loop, the effects started earlier must still hold, checked through the
        // player's own flags.
        assertTrue(GameHarness.onGl(() -> Player.instance.hasDamageBoost() && Player.instance.isShielded()
                && Player.instance.isFlying()));
        assertNull(find(InvincibilityPickup.class));
    }

    /**
     * Returns the first active effect of exactly this class, with subclasses excluded, or null.
     * The list is copied first, so the loop runs over a fixed snapshot.
     */
    private static PowerUp effect(Class<?> type) {
        return GameHarness.onGl(() -> {
            for (PowerUp p : new ArrayList<>(Player.instance.getActiveEffects())) {
                if (p.getClass() == type && p.isActive()) {
                    return p;
                }
            }
            return null;
        });
    }

    /** The one entity of this class the level still holds (drawn and touchable), else null. */
    private static Entity find(Class<?> type) {
        return GameHarness.onGl(() -> {
            // The registry is walked under its lock and matched by exact class, returning the
            // first match.
            synchronized (DrawableRegistry.instance.lock) {
                for (Entity entity : DrawableRegistry.instance.all) {
                    if (entity.getClass() == type) {
                        return entity;
                    }
                }
            }
            return null;
        });
    }

    /** Walks from the middle row to the item at x, y and back. */
    private static void visit(float x, float y) {
        // The first leg goes back to the middle row at the current x. Every leg therefore runs
        // either along y=45 or straight up or down at the item's x.
        walk(GameHarness.onGl(() -> Player.instance.getPosition().x), 45);
        walk(x, 45);
        walk(x, y);
        walk(x, 45);
    }

    /** Steers the player to x, y as the stick does, in steps of at most half a unit. */
    private static void walk(float x, float y) {
        // waitUntil runs this condition repeatedly until it returns true or its limit of 20 is
        // reached. Each run that is not yet within 0.3 of the target queues one more move.
        GameHarness.waitUntil(() -> {
            Vector32 at = Player.instance.getPosition();
            float dx = x - at.x;
            float dy = y - at.y;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            if (d < 0.3f) {
                return true;
            }
            // a queued move is applied on each of the next three frames
            float step = Math.min(0.5f, d / 3) / d;
            GameScreen.getInstance().ballState.queueMove(Vector32.of(dx * step, dy * step, 0));
            return false;
        }, 20);
    }
}
