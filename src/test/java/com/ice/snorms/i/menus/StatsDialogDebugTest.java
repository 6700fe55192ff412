package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ice.engine.GameEngine;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.weapon.DevWeapon;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stats dialog behind the main menu's mecha image, the debug switch of six quick opens, and
 * the cheat screen its Debug button opens in the full version.
 */
public class StatsDialogDebugTest {

    private static MainScreen2 menu;

    private static MainScreen2 mainMenu() {
        menu = MenuSteps.mainMenu(save -> save.timePlayed = 100);
        GameHarness.waitUntil(() -> menu.statsPanel.isVisible() && !menu.statsPanel.hasActions(), 10);
        return menu;
    }

    private static Actor mechaImage(Actor actor) {
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == UiAssets.get().skin.getRegion("mecha")) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = mechaImage(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StatsDialog openStats() {
        GameHarness.tap(GameHarness.onGl(() -> mechaImage(menu.statsPanel)));
        return MenuSteps.opened(menu.primaryControls, StatsDialog.class);
    }

    /** Starts the game as the full version, whose Debug button the demo lacks. */
    @BeforeClass
    public static void startFullVersion() throws IOException {
        File file = new File("levels/episode2/e02m01-top.extra");
        file.getParentFile().mkdirs();
        file.createNewFile();
        try {
            GameHarness.start();
        } finally {
            file.delete();
            file.getParentFile().delete();
            file.getParentFile().getParentFile().delete();
        }
    }

    @Test
    public void sixQuickOpensSwitchDebugOnAndItsButtonOpensTheCheatScreenInTheFullVersion() {
        mainMenu();
        GameEngine.instance.saveGame.getOptions().debug = false;
        StatsDialog.lastOpenTime = 0;
        for (int i = 1; i <= 6; i++) {
            assertFalse(GameEngine.instance.saveGame.getOptions().debug);
            openStats();
            GameHarness.key(Input.Keys.ESCAPE);
            MenuSteps.closed(menu.primaryControls);
        }
        assertTrue(GameEngine.instance.saveGame.getOptions().debug);
        assertTrue(Gdx.files.local("options.xml").readString().contains("<debug>true</debug>"));
        MenuSteps.tapIn(openStats(), "Debug");
        MenuSteps.opened(menu.primaryControls, CheatScreen.class);
    }

    @Test
    public void eachCheatButtonChangesTheSave() {
        mainMenu();
        GameEngine.instance.saveGame.getOptions().debug = true;
        MenuSteps.tapIn(openStats(), "Debug");
        CheatScreen cheats = MenuSteps.opened(menu.primaryControls, CheatScreen.class);
        SaveGame save = SaveGame.getInstance();
        int money = save.money;
        cheat(cheats, "+1k Ð", () -> save.money == money + 1000);
        cheat(cheats, "+10k Ð", () -> save.money == money + 11000);
        cheat(cheats, "+1kk Ð", () -> save.money == money + 1011000);
        cheat(cheats, "+1k xp", () -> save.exp == 1000);
        cheat(cheats, "+10k xp", () -> save.exp == 11000);
        cheat(cheats, "+100k xp", () -> save.exp == 111000);
        assertTrue(save.level > 1 && save.levelUpPoints == save.level - 1);
        cheat(cheats, "Enable all maps", () -> save.getLevelProgress(41).discoveredHard);
        assertFalse(save.getLevelProgress(41).completed);
        cheat(cheats, "Complete all maps", () -> save.getLevelProgress(41).completedHard);
        cheat(cheats, "100% all maps", () -> save.getLevelProgress(41).completion == 100);
        cheat(cheats, "All weapons", () -> save.weapons.size() == 14);
        cheat(cheats, "All weapons lvl 20", () -> save.weapons.stream().allMatch(w -> w.level == 20));
        assertEquals(1000, save.ammoEnergy);
        cheat(cheats, "Cheated pistol", () -> DevWeapon.debugMode);
        int points = save.levelUpPoints;
        cheat(cheats, "Spend lvl up points", () -> save.levelUpPoints == 0);
        assertEquals(points, save.addMaxLife + save.addMaxArmor + save.addDamage);
        assertTrue(save.getMaxLife() > 100 && save.getMaxArmor() > 50);
        assertTrue(Gdx.files.local("save.xml").readString().contains("<addMaxLife>" + save.addMaxLife + "<"));
        // closing shows the new level on the stats panel
        GameHarness.key(Input.Keys.ESCAPE);
        MenuSteps.closed(menu.primaryControls);
        assertTrue(GameHarness.findIn(menu.statsPanel, MainScreen2.translateFormat("main_level", save.level)) != null);
    }

    private static void cheat(CheatScreen cheats, String button, BooleanSupplier done) {
        MenuSteps.tapIn(cheats, button);
        GameHarness.waitUntil(done, 10);
    }
}
