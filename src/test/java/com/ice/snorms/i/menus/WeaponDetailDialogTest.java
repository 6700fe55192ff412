/*
 * Drives the armory from the main menu's stats panel: WeaponListDialog opens in the primary
 * container, and each weapon's WeaponDetailDialog opens in the secondary one. Swipes replace the
 * detail window with a neighbour's, so shown waits for a dialog with the expected codename in the
 * opened state, not merely any detail window. Weapon indices follow unlock order after the gun at
 * 0, and state changes are awaited on the save because they happen on the game thread.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.ice.core.StringUtils;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.ui.weapon.WindowState;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The armory: the weapon list opened from the main menu's stats panel, and each weapon's detail
 * window (take, leave, upgrade, swipe to the neighbour).
 */
public class WeaponDetailDialogTest {

    private static MainScreen2 menu;

    /** The main menu on a save that owns these weapons (the gun comes with every save). */
    private static WeaponListDialog armory(int money, Consumer<SaveGame> setup) {
        menu = MenuSteps.mainMenu(save -> {
            save.money = money;
            save.timePlayed = 100;
            setup.accept(save);
        });
        // Waits until the panel is visible and its actions are over before tapping its weapons
        // button.
        GameHarness.waitUntil(() -> menu.statsPanel.isVisible() && !menu.statsPanel.hasActions(), 10);
        GameHarness.tap(GameHarness.findIn(menu.statsPanel, Language.get("main_weapons")));
        return MenuSteps.opened(menu.primaryControls, WeaponListDialog.class);
    }

    private static WeaponDetailDialog detail(WeaponListDialog list, String codename) {
        // The list labels each weapon with its localized "name_" + codename text, which is what
        // the search matches.
        GameHarness.tap(GameHarness.findIn(list, Language.get("name_" + codename)));
        return shown(codename);
    }

    /**
     * The codename and opened-state checks let this follow a swipe, where the outgoing window
     * still fills the container for a while.
     */
    private static WeaponDetailDialog shown(String codename) {
        GameHarness.waitUntil(() -> menu.secondaryControls.window instanceof WeaponDetailDialog
                && ((WeaponDetailDialog) menu.secondaryControls.window).weapon.codename.equals(codename)
                && menu.secondaryControls.window.state == WindowState.opened, 10);
        return GameHarness.onGl(() -> (WeaponDetailDialog) menu.secondaryControls.window);
    }

    private static SaveGame.Weapon weapon(int index) {
        return SaveGame.getInstance().weapons.get(index);
    }

    @Test
    public void takeUpgradeSwipeAndLeaveThroughTheDetailWindow() {
        WeaponListDialog list = armory(2000, save -> {
            save.unlockWeapon("WEAP_SHOTGUN");
            save.unlockWeapon("WEAP_RIFLE");
            // Gun is 0, shotgun 1 and rifle 2; the rifle is set inactive so the test can take it.
            save.weapons.get(2).assignement = 0;
        });
        WeaponDetailDialog rifle = detail(list, "WEAP_RIFLE");
        GameHarness.tap(GameHarness.findIn(rifle, Language.get("weapon_activate")));
        GameHarness.waitUntil(() -> weapon(2).assignement == 1, 10);
        // The first upgrade costs 500: 2000 − 500 leaves 1500.
        GameHarness.tap(GameHarness.findIn(rifle, Language.format("weapon_increase", "500")));
        GameHarness.waitUntil(() -> weapon(2).level == 1, 10);
        assertEquals(1500, SaveGame.getInstance().money);
        // save.xml must already hold the rifle at level 1 and active.
        assertTrue(Gdx.files.local("save.xml").readString().contains("codename=\"WEAP_RIFLE\" level=\"1\" assignement=\"1\""));

        // a swipe to the left shows the next weapon, the list wrapping from the last to the first
        GameHarness.drag(rifle, -150, 0);
        WeaponDetailDialog gun = shown("WEAP_GUN");
        GameHarness.drag(gun, 150, 0);
        shown("WEAP_RIFLE");
        GameHarness.tap(GameHarness.findIn(menu.secondaryControls.window, Language.get("weapon_deactivate")));
        GameHarness.waitUntil(() -> weapon(2).assignement == 0, 10);
    }

    @Test
    public void theActiveWeaponsStayBetweenOneAndSixAndUpgradesStopAtMoneyAndLevelTwenty() {
        // With the gun that makes seven weapons: gun 0, shotgun 1, laser 2, missile 3, minigun 4,
        // rifle 5, grenade 6.
        String[] six = {"WEAP_SHOTGUN", "WEAP_LASER", "WEAP_MISSILE", "WEAP_MINIGUN", "WEAP_RIFLE", "WEAP_GRENADE"};
        WeaponListDialog list = armory(0, save -> {
            for (String codename : six) {
                save.unlockWeapon(codename);
            }
            // Levels end up as 3, 3, 1, 3, 1, 20, 2, so laser and minigun tie as the lowest active
            // weapons.
            for (SaveGame.Weapon w : save.weapons) {
                w.level = 3;
            }
            save.weapons.get(2).level = 1;
            save.weapons.get(4).level = 1;
            save.weapons.get(5).level = 20;
            save.weapons.get(6).level = 2;
        });
        // The grenade starts inactive: six weapons are already active.
        assertEquals(0, weapon(6).assignement);
        // taking a seventh leaves the first of the lowest-level active ones
        WeaponDetailDialog grenade = detail(list, "WEAP_GRENADE");
        GameHarness.tap(GameHarness.findIn(grenade, Language.get("weapon_activate")));
        GameHarness.waitUntil(() -> weapon(6).assignement == 1, 10);
        // Of the tied level-1 weapons, the laser comes first, so it is dropped and the minigun
        // stays.
        assertEquals(0, weapon(2).assignement);
        assertEquals(1, weapon(4).assignement);
        // a weapon at level 20 has already paid its achievement's money, still short of the price
        int money = SaveGame.getInstance().money;
        // Index 2 is the price at the grenade's current level 2, and its label uses comma
        // thousands grouping.
        int price = SaveGame.getInstance().jsonInfo.weaponUpgradePrices[2];
        assertTrue(money < price);
        String upgradeText = Language.format("weapon_increase", StringUtils.groupThousands(price, ","));
        assertTrue(((Button) GameHarness.findIn(grenade, upgradeText)).isDisabled());
        // A rightward swipe from the grenade goes back to the rifle.
        GameHarness.drag(grenade, 150, 0);
        WeaponDetailDialog rifle = shown("WEAP_RIFLE");
        // At level 20 the rifle shows the non-upgradable text on a disabled button, and tapping it
        // leaves both level and money unchanged.
        Button upgrade = (Button) GameHarness.findIn(rifle, Language.get("weapon_increasena"));
        assertTrue(upgrade.isDisabled());
        GameHarness.tap(upgrade);
        GameHarness.frames(20);
        assertEquals(20, weapon(5).level);
        assertEquals(money, SaveGame.getInstance().money);

        // On a save with only the gun, the gun is the single active weapon, so its deactivate
        // button is disabled.
        list = armory(0, save -> { });
        WeaponDetailDialog gun = detail(list, "WEAP_GUN");
        assertTrue(((Button) GameHarness.findIn(gun, Language.get("weapon_deactivate"))).isDisabled());
    }
}
