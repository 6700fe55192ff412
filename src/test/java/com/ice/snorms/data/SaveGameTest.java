/*
 * Checks the save game in the local file save.xml. The first test fills a new SaveGame on the GL
 * thread, makes it the engine's current save, writes it, and compares it field by field with what
 * the engine's game stats load back. The second test loads with the file missing, then with a
 * foreign file, and expects new-game defaults each time. The third test fills a save through
 * MenuSteps.mainMenu and starts a level from the menus. It checks the player against the save,
 * picks up a money box, and checks that the money survives the pause menu's reload. The file is
 * deleted after all tests.
 */
package com.ice.snorms.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.a.draw.DrawableRegistry;
import com.ice.core.ObjectStack;
import com.ice.engine.Entity;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.EntityKind;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.GameController;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.IntroScreen;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.pickups.RandomBox;
import com.ice.snorms.screens.GameScreen;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.AfterClass;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The save game through save.xml: progress saved and loaded back, a missing or foreign file giving
 * a new game, and a level started from the save keeping its stats and ammunition, and the money
 * picked up in it when the pause menu reads the save back.
 */
public class SaveGameTest {

    @AfterClass
    public static void dropTheSaveFile() {
        // Removes the file these tests wrote, so it does not carry over to later test classes.
        Gdx.files.local("save.xml").delete();
    }

    @Test
    public void aSavedGameWithProgressLoadsBackWithTheSameValues() {
        GameHarness.start();
        SaveGame[] saves = GameHarness.onGl(() -> {
            SaveGame save = new SaveGame();
            // The new save becomes the engine's current save before it is filled; load() then
            // reads the file back through the engine's game stats.
            GameEngine.instance.saveGame.setSaveGame(save);
            // The assertions expect 7000 xp to load back as level 4.
            save.addXp(7000);
            // With addMaxLife 2, max life must load back as 120.
            save.addMaxLife = 2;
            save.life = 95;
            save.armor = 30;
            // The save starts with no money, so the 3000 expected later comes from this reward.
            save.grantReward(3);
            save.ammoPellet = 35;
            save.ammoEnergy = 12;
            save.ammoExplosive = 4;
            save.currentWeapon = 1;
            save.unlockWeapon("WEAP_SHOTGUN");
            // Setting the level and calling refresh fills part2Level, which must match after
            // loading; part3Level stays empty.
            save.weapons.get(1).level = 12;
            save.weapons.get(1).refresh();
            save.getPowerUpNames().add("ArmorPowerUp");
            save.getLevelProgress(1).completed = true;
            save.getLevelProgress(1).completion = 75;
            save.getLevelProgress(1).timeAny = 183;
            save.getLevelProgress(2).discovered = true;
            save.timePlayed = 4000;
            save.dead = 2;
            save.difficultySetting = SaveGame.DifficultySetting.Hard;
            save.difficultyAsked = true;
            save.rateAsked = true;
            save.jsonInfo.currentEpisode = 2;
            save.save();
            // The lambda returns one value, so the written save and the loaded one travel back
            // together in an array.
            return new SaveGame[] { save, GameEngine.instance.saveGame.getGameStats().load() };
        });
        SaveGame save = saves[0];
        SaveGame loaded = saves[1];

        assertEquals(4, loaded.level);
        assertEquals(7000, loaded.exp);
        assertEquals(3, loaded.levelUpPoints);
        assertEquals(120, loaded.getMaxLife());
        assertEquals(95, loaded.life, 0);
        assertEquals(30, loaded.armor, 0);
        assertEquals(3000, loaded.money);
        assertEquals(35, loaded.ammoPellet);
        assertEquals(12, loaded.ammoEnergy);
        assertEquals(4, loaded.ammoExplosive);
        assertEquals(1, loaded.currentWeapon);
        assertEquals(2, loaded.weapons.size());
        SaveGame.Weapon shotgun = loaded.weapons.get(1);
        assertEquals("WEAP_SHOTGUN", shotgun.codename);
        assertEquals(12, shotgun.level);
        // The shotgun's assignement equals its index in the weapon list.
        assertEquals(1, shotgun.assignement);
        assertTrue(shotgun.part2Level.length() > 0);
        assertEquals(save.weapons.get(1).part2Level, shotgun.part2Level);
        assertEquals("", shotgun.part3Level);
        assertEquals(Collections.singletonList("ArmorPowerUp"), loaded.getPowerUpNames());
        assertTrue(loaded.getLevelProgress(1).completed);
        assertEquals(75, loaded.getLevelProgress(1).completion);
        assertEquals(183, loaded.getLevelProgress(1).timeAny);
        assertTrue(loaded.getLevelProgress(2).discovered);
        // The episode percent is derived from level progress, so it is computed for both saves on
        // the GL thread and must agree.
        int percent = GameHarness.onGl(() -> save.getEpisodePercent(1));
        assertTrue(percent > 0);
        assertEquals(percent, (int) GameHarness.onGl(() -> loaded.getEpisodePercent(1)));
        assertEquals(4000, loaded.timePlayed);
        assertEquals(2, loaded.dead);
        assertEquals(SaveGame.DifficultySetting.Hard, loaded.difficultySetting);
        assertTrue(loaded.difficultyAsked && loaded.rateAsked);
        assertEquals(2, loaded.jsonInfo.currentEpisode);
    }

    @Test
    public void aMissingOrForeignSaveFileGivesANewGame() {
        GameHarness.start();
        FileHandle file = Gdx.files.local("save.xml");
        // null stands for a deleted file; the string is a save file the loader does not accept as
        // its own.
        for (String content : new String[] { null, "<savegame><player level=\"9\"/></savegame>" }) {
            if (content == null) {
                file.delete();
            } else {
                file.writeString(content, false);
            }
            SaveGame loaded = GameHarness.onGl(() -> GameEngine.instance.saveGame.getGameStats().load());
            // In both cases the load writes a file again.
            assertTrue(file.exists());
            // New-game defaults: level 1, no money, the gun alone, map 1 discovered and Normal
            // difficulty.
            assertEquals(1, loaded.level);
            assertEquals(0, loaded.money);
            assertEquals(1, loaded.weapons.size());
            assertEquals("WEAP_GUN", loaded.weapons.get(0).codename);
            assertTrue(loaded.getLevelProgress(1).discovered);
            assertEquals(SaveGame.DifficultySetting.Normal, loaded.difficultySetting);
        }
    }

    @Test
    public void aLevelStartedFromTheSaveKeepsItsValuesAndThePauseMenuKeepsMoneyPickedUp() {
        // mainMenu hands this lambda the save to change before the main menu shows.
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            // A save with time played is not a first run, so Play leads to map selection instead
            // of starting the level at once.
            save.timePlayed = 100;
            save.getLevelProgress(1).completed = true;
            save.getLevelProgress(2).discovered = true;
            save.life = 80;
            save.armor = 20;
            save.unlockWeapon("WEAP_SHOTGUN");
            save.unlockWeapon("WEAP_LASER");
            save.ammoPellet = 15;
            save.ammoEnergy = 7;
            // Index 2 is the laser, third after the gun and the shotgun, so the player must hold
            // three weapons with the laser selected.
            save.currentWeapon = 2;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        MapSelectScreen maps = MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
        GameHarness.tap(GameHarness.findIn(maps, Language.get("map_play")));
        // The level counts as in play once the screen's state is its ballState.
        GameHarness.waitUntil(() -> Player.instance != null && GameScreen.getInstance() != null
                && GameScreen.getInstance().getState() == GameScreen.getInstance().ballState, 60);
        Player player = GameHarness.onGl(() -> Player.instance);
        assertEquals(80, (int) player.getHealth());
        assertEquals(20, player.getArmor());
        assertEquals(15, player.getPelletAmmo().getValue());
        assertEquals(7, player.getEnergyAmmo().getValue());
        assertEquals(3, player.getWeapons().size());
        assertEquals(2, player.getWeaponIndex());

        // A money box picked up, then the pause menu, which reads the save back from its file.
        int money = GameHarness.onGl(() -> {
            // Only the first RandomBox is touched. The player goes in a one-slot ObjectStack,
            // inside a Sprite event, which is the form a touch takes.
            for (Entity e : DrawableRegistry.instance.all) {
                if (e instanceof RandomBox) {
                    ObjectStack<Player> toucher = new ObjectStack<>(Player.class, 1);
                    toucher.push(player);
                    e.handleEvent(new EntityDescriptor(EntityKind.Sprite, toucher, null));
                    break;
                }
            }
            // The money is read from the current save right after the pickup, before the menu
            // reloads it.
            return SaveGame.getInstance().money;
        });
        assertTrue(money > 0);
        // The controller menu waits more than 30 frames, matching the 30-tick limit in
        // PlayLevelTest's cheat.
        GameHarness.waitUntil(() -> GameController.frameCount > 30, 10);
        GameHarness.onGl(() -> GameScreen.getInstance().ballState.openControllerMenu());
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof IntroScreen, 10);
        // The money must be unchanged after the pause menu reads the save back from its file.
        assertEquals(money, (int) GameHarness.onGl(() -> SaveGame.getInstance().money));
    }
}
