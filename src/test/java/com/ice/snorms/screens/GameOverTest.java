package com.ice.snorms.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.MainScreen2;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Dying with no checkpoint: the failure box, the game over screen, then any key goes back to the
 * main menu, and the save file counts the death.
 */
public class GameOverTest {

    @Test
    public void deathWithoutACheckpointShowsGameOverThenAKeyOpensTheMainMenu() {
        LevelSteps.firstLevel();
        GameHarness.onGl(() -> Player.instance.takeDamage(500f, true));
        GameHarness.waitUntil(() -> GameEngine.instance.physicsWorld.getCurrent() instanceof GameOverScreen, 10);
        assertTrue(Gdx.files.local("save.xml").readString().contains("<dead>1</dead>"));
        // keys pressed before the screen is ready are dropped, so the player presses until it answers
        GameHarness.waitUntil(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.SPACE);
            return GameHarness.screen() instanceof MainScreen2;
        }, 10);
    }
}
