package com.ice.input;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.data.KeyBinding;
import com.ice.snorms.level.Player;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

/**
 * Key bindings of the options (options.xml) hold in play.
 */
public class KeyBindingPlayTest {

    @Test
    public void aKeyBoundInTheOptionsStillSteersOnceTheLevelHasStarted() {
        GameHarness.start();
        GameHarness.onGl(() -> {
            GameOptions options = GameEngine.instance.saveGame.getOptions();
            options.defaultKeys = false;
            options.keys.add(new KeyBinding("left", Input.Keys.J, 0));
            GameEngine.instance.saveGame.saveOptions();
        });
        LevelSteps.firstLevel();
        float x = GameHarness.onGl(() -> Player.instance.getPosition().x);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.J));
        LevelSteps.ticks(30);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.J));
        assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().x) < x - 2);
    }
}
