/*
 * Drives a death in the first level through to the main menu. 500 damage kills the player, and the
 * test waits for GameOverScreen as physicsWorld's current screen. It then checks the death count
 * in save.xml, presses space until MainScreen2 appears, and opens the options from it. Each wait
 * is bounded by the limit passed to waitUntil.
 */
package com.ice.snorms.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.menu2.OptionsScreen;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Dying with no checkpoint: the failure box, the game over screen, then any key goes back to the
 * main menu, and the save file counts the death. The level is then left: the options offer the
 * texture check box, as outside a game.
 */
public class GameOverTest {

    @Test
    public void deathWithoutACheckpointShowsGameOverThenAKeyOpensTheMainMenuOutsideTheLevel() {
        LevelSteps.firstLevel();
        GameHarness.onGl(() -> Player.instance.takeDamage(500f, true));
        GameHarness.waitUntil(() -> GameEngine.instance.physicsWorld.getCurrent() instanceof GameOverScreen, 10);
        // By the time the game over screen shows, the local save file must already hold one death.
        assertTrue(Gdx.files.local("save.xml").readString().contains("<dead>1</dead>"));
        // keys pressed before the screen is ready are dropped, so the player presses until it answers
        GameHarness.waitUntil(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.SPACE);
            return GameHarness.screen() instanceof MainScreen2;
        }, 10);
        MainScreen2 menu = (MainScreen2) GameHarness.screen();
        // The tap waits until the play menu has no running actions, so it hits the button where
        // the button rests.
        GameHarness.waitUntil(() -> !menu.playMenu.hasActions(), 10);
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_options")));
        OptionsScreen options = MenuSteps.opened(menu.primaryControls, OptionsScreen.class);
        // The translated label is matched with a leading space before it.
        assertNotNull(GameHarness.findIn(options, " " + Language.get("options_texture")));
    }
}
