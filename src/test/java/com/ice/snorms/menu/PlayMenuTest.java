/*
 * Follows the Play button from a fresh main menu, with each save shaped through
 * MenuSteps.mainMenu. On a new save, Play asks for the difficulty, starts the e01m01 story and
 * writes the choice to save.xml. On a save with difficultyAsked and time played, Play opens map
 * select on episode 1. On episode 2 the demo shows a confirm dialog: its OK records a store link,
 * and its Cancel opens map select on episode 1. The last test swaps GameEngine.engine for a
 * controller that reports itself connected.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.ice.controller.InputController;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.i.menus.TitleScreen;
import com.ice.snorms.menu2.DifficultyScreen;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's Play button: difficulty first, then map select; the demo's end past episode
 * one; the controller help button.
 */
public class PlayMenuTest {

    @Test
    public void playAsksTheDifficultyOnANewSaveAndOpensMapSelectAfter() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        DifficultyScreen difficulty = MenuSteps.opened(menu.primaryControls, DifficultyScreen.class);
        GameHarness.tap(GameHarness.findIn(difficulty, Language.get("difficulty_hard")));
        // A save that has never played goes straight into the first level's story.
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof TransitionScreen, 10);
        assertEquals("e01m01", ((TransitionScreen) GameHarness.screen()).levelId);
        // The choice reaches save.xml, not only the save in memory.
        assertTrue(Gdx.files.local("save.xml").readString().contains("<difficultySetting>Hard<"));

        // With difficultyAsked set and time already played, Play skips the difficulty window.
        menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        assertEquals(1, MenuSteps.opened(menu.primaryControls, MapSelectScreen.class).episode);
    }

    @Test
    public void episodeTwoInTheDemoOffersTheFullVersionAndCancelOpensEpisodeOne() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
            save.jsonInfo.currentEpisode = 2;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        ConfirmDialog dialog = MenuSteps.opened(menu.secondaryControls, ConfirmDialog.class);
        assertEquals(Language.get("demo_end"), dialog.titleLabel.getText().toString());
        GameHarness.tap(GameHarness.findIn(dialog, Language.get("dialog_ok")));
        // OK opens a URI, which the Net proxy from MenuSteps records instead of opening.
        GameHarness.waitUntil(() -> !MenuSteps.links.isEmpty(), 10);
        assertTrue(MenuSteps.links.get(0).contains("store"));
        MenuSteps.closed(menu.secondaryControls);
        // The store's stand-in answers unpaid: still the demo, and nothing else opened.
        assertTrue(GameEngine.instance.isMemoryConstrained());
        assertFalse(menu.primaryControls.isVisible());

        // A second Play brings the dialog back, and this time Cancel is tapped.
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        dialog = MenuSteps.opened(menu.secondaryControls, ConfirmDialog.class);
        GameHarness.tap(GameHarness.findIn(dialog, Language.get("dialog_cancel")));
        assertEquals(1, MenuSteps.opened(menu.primaryControls, MapSelectScreen.class).episode);
        // Cancel opened no link, so the list still holds only the one from OK.
        assertEquals(1, MenuSteps.links.size());
    }

    @Test
    public void theControllerHelpButtonShowsOnlyWithAControllerConnected() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        // With no controller connected the play menu has three cells.
        assertEquals(3, (int) GameHarness.onGl(() -> menu.playMenu.getCells().size));
        InputController engine = GameEngine.engine;
        // Only isConnected and getHelpId answer anything; the other methods do nothing, which is
        // enough for the menu to add its help cell.
        GameEngine.engine = new InputController() {
            public boolean isConnected() {
                return true;
            }

            public boolean isPressed(int id) {
                return false;
            }

            public float getAxis(int id) {
                return 0;
            }

            public void init() {
            }

            public void destroy() {
            }

            public String getHelpId() {
                return "help_controller";
            }
        };
        try {
            MainScreen2 withController = MenuSteps.mainMenu(save -> { });
            // Index 3 is the fourth cell, the one added when a controller is connected.
            Cell<?> help = GameHarness.onGl(() -> withController.playMenu.getCells().get(3));
            GameHarness.tap(help.getActor());
            TitleScreen helpWindow = MenuSteps.opened(withController.primaryControls, TitleScreen.class);
            assertEquals(Language.get("controller_title"), helpWindow.titleLabel.getText().toString());
        } finally {
            // Restored in finally, so later tests use the original controller even when this one
            // fails.
            GameEngine.engine = engine;
        }
    }
}
