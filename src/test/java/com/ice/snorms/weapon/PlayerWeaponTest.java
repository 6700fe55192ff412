/*
 * Exercises the player's weapons in the "arsenal" level, after playWithAllWeapons has put every
 * weapon and plenty of ammunition into the save before the level loads. Tests act on the GL thread
 * through GameHarness.onGl, or on the engine's thread through onEngine. Shots are observed through
 * missilesOf, which lists one weapon's live missiles in the path registry. fireOnce combines
 * waitUntilReady, aimEast and missilesOf: it fires only when the weapon reports isWaiting, and it
 * tells the new missile apart from older ones. Tests share one level, so the selected weapon and
 * gauge values carry over.
 */
package com.ice.snorms.weapon;

import com.ice.a.particle.Particle;
import com.ice.combat.Gauge;
import com.ice.combat.Missile;
import com.ice.a.draw.DrawableRegistry;
import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.enemy.Barrel;
import com.ice.snorms.level.Player;
import com.ice.snorms.popup.MessageBox;
import com.ice.snorms.powerup.DamageBoostPowerUp;
import com.ice.unit.ai.CombatUnit;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The player's weapons in a level played through the game's loader: a save holding all fourteen
 * weapons, the shots aimed as a tap on the world aims them (Player.aimAt) and the weapons switched
 * as the NEXT and PREV buttons switch them (Player.cycleWeapon), while the engine's loop runs.
 */
public class PlayerWeaponTest {

    /**
     * The fourteen weapon codenames unlocked for the player. The array's length is also the number
     * of forward cycles in the firing test.
     */
    private static final String[] ALL = {"WEAP_GUN", "WEAP_SHOTGUN", "WEAP_LASER", "WEAP_MISSILE", "WEAP_GRENADE",
            "WEAP_ARTILLERY", "WEAP_MINIGUN", "WEAP_RIFLE", "WEAP_DOUBLESHOTGUN", "WEAP_BOUNCINGLASER", "WEAP_FRAGMISS",
            "WEAP_BOMBARDMENT", "WEAP_RAILGUN", "WEAP_CHAINLIGHT"};

    @BeforeClass
    public static void playWithAllWeapons() {
        GameHarness.start();
        GameHarness.onGl(() -> {
            // Everything here changes the save before playExtraLevel, which loads the level from
            // it.
            SaveGame save = GameEngine.instance.saveGame.getSaveGame();
            for (String codename : ALL) {
                save.unlockWeapon(codename);
            }
            for (SaveGame.Weapon weapon : save.weapons) {
                // Every weapon in the save gets assignement 1, not only the newly unlocked ones.
                weapon.assignement = 1;
            }
            // With 1000 of each kind, every gauge starts at its cap whenever that cap is below
            // 1000.
            save.ammoPellet = 1000;
            save.ammoEnergy = 1000;
            save.ammoExplosive = 1000;
        });
        GameHarness.playExtraLevel("arsenal");
    }

    @Test
    public void everyWeaponFiresItsMissilesWithItsAmmunition() {
        List<String> fired = new ArrayList<>();
        // Cycles forward ALL.length times from the current weapon. The final check passes only if
        // those cycles met that many distinct weapon ids.
        for (int i = 0; i < ALL.length; i++) {
            Weapon weapon = GameHarness.onGl(() -> {
                Player.instance.cycleWeapon(1);
                return Player.instance.getCurrentWeapon();
            });
            waitUntilReady(weapon);
            int before = GameHarness.onGl(() -> {
                // The gauge is filled to its maximum before each shot, so lack of ammunition
                // cannot block it.
                weapon.getAmmo().setValue(weapon.getAmmo().getMaxValue());
                return weapon.getAmmo().getValue();
            });
            aimEast();
            GameHarness.waitUntil(() -> !missilesOf(weapon).isEmpty(), 20);
            int spent = before - GameHarness.onGl(() -> weapon.getAmmo().getValue());
            int need = weapon.getStat("WEAP_AMMONEEDED", 0);
            // A weapon without a WEAP_AMMONEEDED stat (default 0) must spend nothing. Otherwise it
            // must spend at least the stated amount, since more than one shot may leave before the
            // read: with need 2, spent 2 or 4 both pass.
            assertTrue(weapon.weaponId + " spent " + spent, need == 0 ? spent == 0 : spent >= need);
            fired.add(weapon.weaponId);
        }
        assertEquals(ALL.length, new HashSet<>(fired).size());
    }

    @Test
    public void anEmptyWeaponDoesNotFireAndAsksToBuyAmmunition() {
        Weapon shotgun = select("WEAP_SHOTGUN");
        waitUntilReady(shotgun);
        GameHarness.onGl(() -> {
            shotgun.getAmmo().setValue(0);
            // The sub-screen is cleared first, so the MessageBox awaited below can only come from
            // this shot.
            GameEngine.instance.scriptHandler.setSubScreen(null);
        });
        aimEast();
        GameHarness.waitUntil(() -> GameEngine.instance.scriptHandler.getSubScreen() instanceof MessageBox, 10);
        // Waiting until the weapon is ready again gives any shot time to appear before the
        // missiles are checked.
        waitUntilReady(shotgun);
        assertTrue(missilesOf(shotgun).isEmpty());
        assertEquals(0, (int) GameHarness.onGl(() -> shotgun.getAmmo().getValue()));

        // With ammunition added back, the same aim must now produce a missile.
        GameHarness.onGl(() -> shotgun.getAmmo().add(10));
        aimEast();
        GameHarness.waitUntil(() -> !missilesOf(shotgun).isEmpty(), 10);
    }

    @Test
    public void switchingWrapsAroundTheWeaponList() {
        GameHarness.onGl(() -> {
            Player player = Player.instance;
            List<Weapon> weapons = player.getWeapons();
            // From index 0, one step back must land on the last weapon, and two steps forward on
            // index 0 and then 1. This shows the list wraps both ways.
            player.selectWeapon(0);
            player.cycleWeapon(-1);
            assertSame(weapons.get(weapons.size() - 1), player.getCurrentWeapon());
            player.cycleWeapon(1);
            assertSame(weapons.get(0), player.getCurrentWeapon());
            player.cycleWeapon(1);
            assertSame(weapons.get(1), player.getCurrentWeapon());
        });
    }

    @Test
    public void ammunitionCapsAreTheSumOfTheWeaponsAmmoStats() {
        GameHarness.onGl(() -> {
            Player player = Player.instance;
            for (Gauge gauge : new Gauge[] {player.getPelletAmmo(), player.getEnergyAmmo(), player.getExplosiveAmmo()}) {
                int sum = 0;
                for (Weapon weapon : player.getWeapons()) {
                    // Gauges are compared by identity, and a weapon without WEAP_AMMO counts as 1.
                    // Pellet weapons with stats 20, 40 and 20 give a cap of 80.
                    sum += weapon.getAmmo() == gauge ? weapon.getStat("WEAP_AMMO", 1) : 0;
                }
                // sum > 0 requires each gauge to be fed by at least one weapon.
                assertTrue(sum > 0);
                assertEquals(sum, gauge.getMaxValue());
                // the save's 1000 was cut to the cap when the level started
                assertTrue(gauge.getValue() <= sum);
            }
        });
    }

    @Test
    public void theDamageBoostMultipliesTheShotPower() {
        Weapon gun = select("WEAP_GUN");
        // The base already includes the player's current multiplier, taken before the boost is
        // added.
        float base = GameHarness.onGl(() -> gun.shot.damage * Player.instance.getDamageMultiplier());
        float plain = fireOnce(gun);
        GameHarness.onGl(() -> Player.instance.addEffect(new DamageBoostPowerUp(900)));
        float boosted = fireOnce(gun);
        GameHarness.onGl(() -> Player.instance.getActiveEffects().get(0).stop());
        // each shot's power jitters by a fifth around its base
        assertTrue(plain + " of " + base, plain >= base * 0.8f && plain <= base * 1.2f);
        // The expected boost is 1.8. With a base of 10, the plain shot must lie in 8 to 12 and the
        // boosted one in 14.4 to 21.6.
        assertTrue(boosted + " of " + base, boosted >= base * 1.8f * 0.8f && boosted <= base * 1.8f * 1.2f);
    }

    @Test
    public void aLockedTargetTurnsThePlayerAndTakesTheShot() {
        Weapon rifle = select("WEAP_RIFLE");
        waitUntilReady(rifle);
        // on the engine's thread, as the game's controls run there and the player moves there
        CombatUnit barrel = GameHarness.onEngine(() -> {
            rifle.getAmmo().setValue(rifle.getAmmo().getMaxValue());
            Player.instance.updateFacing(Direction.East, true);
            // The registry is copied before the loop. Every Barrel found is held and attacked in
            // turn, so the barrel returned is the last one held.
            for (Entity entity : new ArrayList<>(DrawableRegistry.instance.all)) {
                if (entity instanceof Barrel) {
                    // as the target button locks it, then as FIRE fires at the held target
                    Player.instance.setHeldEntity((CombatUnit) entity);
                    Player.instance.attackWith(Player.instance.getHeldEntity());
                }
            }
            return Player.instance.getHeldEntity();
        });
        // the shot flies to the barrel, north, though the player faced east
        GameHarness.waitUntil(() -> barrel.isDead() || barrel.getHealth() < barrel.getMaxHealth(), 10);
        assertSame(Direction.North, GameHarness.onGl(() -> Player.instance.getFacing()));
    }

    private static float fireOnce(Weapon weapon) {
        waitUntilReady(weapon);
        List<Missile> old = missilesOf(weapon);
        aimEast();
        // Waits until the live list holds a missile that was not there before. removeAll then
        // leaves only the new ones, and the first one's power is returned.
        GameHarness.waitUntil(() -> !old.containsAll(missilesOf(weapon)), 10);
        List<Missile> now = missilesOf(weapon);
        now.removeAll(old);
        return now.get(0).getPower();
    }

    private static Weapon select(String codename) {
        return GameHarness.onGl(() -> {
            List<Weapon> weapons = Player.instance.getWeapons();
            // Every matching index is selected. If no weapon matches, the weapon already current
            // is returned unchanged.
            for (int i = 0; i < weapons.size(); i++) {
                if (weapons.get(i).weaponId.equals(codename)) {
                    Player.instance.selectWeapon(i);
                }
            }
            return Player.instance.getCurrentWeapon();
        });
    }

    /** Aims at a point ten units east of the player, as a tap on the world there does. */
    private static void aimEast() {
        GameHarness.onGl(() -> Player.instance.aimAt(Player.instance.getCenter().copy2().add(Vector32.of(10, 0, 0))));
    }

    private static void waitUntilReady(Weapon weapon) {
        // isWaiting is polled as a method reference outside onGl, with 20 as the limit.
        GameHarness.waitUntil(weapon::isWaiting, 20);
    }

    /** The weapon's missiles flying in the level now. */
    private static List<Missile> missilesOf(Weapon weapon) {
        return GameHarness.onGl(() -> {
            List<Missile> found = new ArrayList<>();
            // Under the path registry's lock, a particle counts only if it is a Missile of this
            // exact weapon instance and not removed. A fresh list is returned, so callers such as
            // fireOnce may change it.
            synchronized (GameEngine.instance.pathRegistry.lock) {
                for (Particle particle : GameEngine.instance.pathRegistry.getItems()) {
                    if (particle instanceof Missile && ((Missile) particle).getWeapon() == weapon && !particle.isRemoved()) {
                        found.add((Missile) particle);
                    }
                }
            }
            return found;
        });
    }
}
