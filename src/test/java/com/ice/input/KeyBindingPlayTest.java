/*
 * Binds J to left in the saved options, starts the first level, and checks that holding J for 30
 * ticks moves the player more than 2 units towards lower x. It then checks that TAB opens the
 * MapMenu. Name-ascending order makes the binding test run first; the second test relies on the
 * harness that the first one started.
 */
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
import com.ice.snorms.ingame.menu.MapMenu;
import com.ice.snorms.menu.IntroScreen;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Key bindings of the options (options.xml) hold in play.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeyBindingPlayTest {

    @Test
    public void a_aKeyBoundInTheOptionsStillSteersOnceTheLevelHasStarted() {
        GameHarness.start();
        GameHarness.onGl(() -> {
            GameOptions options = GameEngine.instance.saveGame.getOptions();
            options.defaultKeys = false;
            options.keys.add(new KeyBinding("left", Input.Keys.J, 0));
            GameEngine.instance.saveGame.saveOptions();
        });
        LevelSteps.firstLevel();
        float x = GameHarness.onGl(() -> Player.instance.getPosition().x);
        // Sent straight to the current input processor, the way a real key press arrives.
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.J));
        LevelSteps.ticks(30);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.J));
        assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().x) < x - 2);
    }

    @Test
    public void b_theMapKeyOpensTheLevelMap() {
        LevelSteps.firstLevel();
        GameHarness.key(Input.Keys.TAB);
        // Passes once the intro screen's primary window is the map menu, within a limit of 10.
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof IntroScreen
                && ((IntroScreen) GameHarness.screen()).primaryControls.window instanceof MapMenu, 10);
    }
}
