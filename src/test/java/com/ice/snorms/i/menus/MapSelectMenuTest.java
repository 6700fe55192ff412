/*
 * Builds main menus on prepared saves and drives Play into the map select, the difficulty choice,
 * the episode select and the rating dialog. The static menu field is set by each setup helper so
 * tests can reach its window containers afterwards. The primary container holds the screens and
 * the secondary one holds dialogs. The demo and rating tests depend on the harness's platform. The
 * rating test swaps GameApp.platform and restores it in finally so later tests see the original.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.ConfirmDialog;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.menu2.DifficultyScreen;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.alienblitzfull.DeviceInfo;
import com.lorvovia.app.Platform;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Map select (locked, open and completed maps), the episode choice in the demo, and the rating
 * request.
 */
public class MapSelectMenuTest {

    /**
     * Rewritten by every call to mapSelect or MenuSteps.mainMenu; tests read primaryControls,
     * secondaryControls and playMenu from whichever menu was built last.
     */
    private static MainScreen2 menu;

    /** The map select that the main menu's Play opens on a save that has played a while. */
    private static MapSelectScreen mapSelect(Consumer<SaveGame> setup) {
        // difficultyAsked is set so Play goes straight to map select; without it Play opens the
        // difficulty screen, as the nightmare test shows.
        menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
            // The test's setup runs after the defaults, so it can override them, as the rating
            // test does with timePlayed.
            setup.accept(save);
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        return MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
    }

    @Test
    public void onlyOpenMapsHaveAButtonAndOneStartsItsLevel() {
        // A fresh save has only the first map open and nothing completed, so there is a Play
        // button and no replay button.
        MapSelectScreen map = mapSelect(save -> { });
        assertNotNull(GameHarness.findIn(map, Language.get("map_play")));
        assertNull(GameHarness.findIn(map, Language.get("map_replayFull")));

        map = mapSelect(save -> {
            save.getLevelProgress(1).completed = true;
            save.getLevelProgress(1).completion = 57;
        });
        // The first map is done and the second still locked: nothing to play but a replay.
        assertNull(GameHarness.findIn(map, Language.get("map_play")));
        TextMenuButton replay = (TextMenuButton) GameHarness.findIn(map, Language.get("map_replayFull"));
        // The replay button carries the stored completion as "57%" and the map's codename.
        assertNotNull(GameHarness.findIn(replay, "57%"));
        assertNotNull(GameHarness.findIn(replay, "e01m01"));

        map = mapSelect(save -> {
            save.getLevelProgress(1).completed = true;
            save.getLevelProgress(2).discovered = true;
        });
        // Map 1 done and map 2 discovered leave exactly one Play button, and it must start e01m02.
        MenuSteps.tapIn(map, Language.get("map_play"));
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof GameScreen, 10);
        assertEquals("e01m02", GameHarness.onGl(() -> GameEngine.instance.saveGame.getCurrentLevel().codename));
    }

    @Test
    public void nightmareStaysLockedUntilUnlockedAndKeepsItsOwnProgress() {
        menu = MenuSteps.mainMenu(save -> {
            save.timePlayed = 100;
            save.getLevelProgress(1).completed = true;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        DifficultyScreen difficulty = MenuSteps.opened(menu.primaryControls, DifficultyScreen.class);
        // Without discoveredHard, nightmare is locked: the tap leaves the difficulty screen open
        // and difficultyAsked false.
        MenuSteps.tapIn(difficulty, Language.get("difficulty_nightmare"));
        GameHarness.frames(30);
        assertTrue(menu.primaryControls.window == difficulty);
        assertFalse(SaveGame.getInstance().difficultyAsked);

        menu = MenuSteps.mainMenu(save -> {
            save.timePlayed = 100;
            save.getLevelProgress(1).completed = true;
            // discoveredHard on map 1 opens nightmare. Map 2's normal discovered flag does not
            // carry over, which the assertions below rely on.
            save.getLevelProgress(1).discoveredHard = true;
            save.getLevelProgress(2).discovered = true;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        difficulty = MenuSteps.opened(menu.primaryControls, DifficultyScreen.class);
        MenuSteps.tapIn(difficulty, Language.get("difficulty_nightmare"));
        MapSelectScreen map = MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
        assertEquals(SaveGame.DifficultySetting.Nightmare, SaveGame.getInstance().difficultySetting);
        // Only the first map is open on nightmare, and it is not yet done there.
        assertNull(GameHarness.findIn(map, Language.get("map_replayFull")));
        TextMenuButton play = (TextMenuButton) GameHarness.findIn(map, Language.get("map_play"));
        // The play button sits at twice the map's mapX, with no tolerance allowed.
        assertEquals(LevelInfo.findByCodename("e01m01").mapX * 2, play.getX(), 0);
        // The button's siblings are counted on the GL thread because they belong to the live scene
        // graph.
        int buttons = GameHarness.onGl(() -> {
            int n = 0;
            for (Actor a : play.getParent().getChildren()) {
                n += a instanceof TextMenuButton ? 1 : 0;
            }
            return n;
        });
        // That button, and the episode and extra maps buttons.
        assertEquals(3, buttons);
    }

    @Test
    public void theDemoOffersOnlyEpisodeOne() {
        // In this build the extra maps are disabled, and only episode 1 can be chosen in the
        // episode select.
        MapSelectScreen map = mapSelect(save -> save.getLevelProgress(1).completed = true);
        assertTrue(((TextMenuButton) GameHarness.findIn(map, Language.get("map_extraMaps"))).isDisabled());
        MenuSteps.tapIn(map, Language.get("map_changeEpisode"));
        EpisodeSelectScreen episodes = MenuSteps.opened(menu.primaryControls, EpisodeSelectScreen.class);
        String episode = Language.get("episode_episode");
        assertFalse(((TextMenuButton) GameHarness.findIn(episodes, episode + " 1")).isDisabled());
        assertTrue(((TextMenuButton) GameHarness.findIn(episodes, episode + " 2")).isDisabled());
        assertTrue(((TextMenuButton) GameHarness.findIn(episodes, episode + " 3")).isDisabled());
        assertTrue(((TextMenuButton) GameHarness.findIn(episodes, Language.get("map_extraMaps"))).isDisabled());
        MenuSteps.tapIn(episodes, episode + " 1");
        // Picking episode 1 returns to map select on episode 1. The test then goes back to the
        // episode select, and back again, until the primary container is closed.
        assertEquals(1, MenuSteps.opened(menu.primaryControls, MapSelectScreen.class).episode);
        MenuSteps.tapIn(MenuSteps.opened(menu.primaryControls, MapSelectScreen.class), Language.get("map_changeEpisode"));
        MenuSteps.tapIn(MenuSteps.opened(menu.primaryControls, EpisodeSelectScreen.class), Language.get("back"));
        MenuSteps.closed(menu.primaryControls);
    }

    @Test
    public void theRatingRequestComesOnceAfterHoursOfPlay() {
        // The harness's platform is kept and restored in finally, whatever the assertions do.
        Platform platform = GameApp.platform;
        // The Android platform, whose store is unknown here (no activity): not Amazon's.
        GameApp.platform = new DeviceInfo();
        try {
            // Exactly three hours (10800 s) is not enough and one second more is, so the limit is
            // strictly greater than 10800.
            mapSelect(save -> save.timePlayed = 3 * 60 * 60);
            GameHarness.frames(10);
            assertFalse(menu.secondaryControls.isVisible());

            mapSelect(save -> save.timePlayed = 3 * 60 * 60 + 1);
            ConfirmDialog rate = MenuSteps.opened(menu.secondaryControls, ConfirmDialog.class);
            assertEquals(Language.get("rate_title"), rate.titleLabel.getText().toString());
            assertEquals(Language.get("rate_android_text"), rate.message);
            MenuSteps.tapIn(rate, Language.get("dialog_ok"));
            // Accepting the dialog records one opened link, which MenuSteps collects in place of
            // opening it.
            GameHarness.waitUntil(() -> MenuSteps.links.size() == 1, 10);
            MenuSteps.closed(menu.secondaryControls);
            assertTrue(SaveGame.getInstance().rateAsked);

            // The next start reads the answer back from save.xml.
            menu = GameHarness.onGl(() -> {
                GameEngine.instance.saveGame.setSaveGame(new SaveGame());
                MainScreen2 next = new MainScreen2();
                GameApp.instance2.setScreen(next);
                return next;
            });
            // The play menu's entry actions must finish before Play is tapped, or the tap could
            // miss a moving button.
            GameHarness.waitUntil(() -> !menu.playMenu.hasActions(), 10);
            GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
            GameHarness.frames(10);
            assertFalse(menu.secondaryControls.isVisible());
        } finally {
            GameApp.platform = platform;
        }
    }
}
