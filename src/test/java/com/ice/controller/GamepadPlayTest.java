/*
 * Announces a fake controller to the gdx-controllers listeners and makes the engine's pad driver
 * report a connection. It then starts the first level and drives the player with the axis and jump
 * button numbers taken from the options. Every pad event goes to the listeners through onGl, on
 * the render thread.
 */
package com.ice.controller;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.level.Player;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * A gamepad through gdx-controllers: its events reach the game's listener, and the game reads the
 * pad through the buttons and axes set in the options.
 */
public class GamepadPlayTest {

    @Test
    public void aPadsStickMovesThePlayerAndItsJumpButtonJumps() {
        GameHarness.start();
        // A proxy Controller: getName returns Pad and every other method returns null.
        Controller pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
                (p, m, a) -> m.getName().equals("getName") ? "Pad" : null);
        GameHarness.onGl(() -> {
            for (ControllerListener listener : Controllers.getListeners()) {
                listener.connected(pad);
            }
            // No pad is plugged in here, so the pad driver is told that one is.
            GameEngine.engine = new GdxController() {
                @Override
                public boolean isConnected() {
                    return true;
                }
            };
        });
        LevelSteps.firstLevel();
        GameOptions options = GameEngine.instance.saveGame.getOptions();
        float x = GameHarness.onGl(() -> Player.instance.getPosition().x);
        // Full deflection for 30 ticks, then released; the player must have moved more than 2
        // units towards higher x.
        pad(listener -> listener.axisMoved(pad, options.controllerAxisX, 1f));
        LevelSteps.ticks(30);
        pad(listener -> listener.axisMoved(pad, options.controllerAxisX, 0f));
        assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().x) > x + 2);

        float z = GameHarness.onGl(() -> Player.instance.getPosition().z);
        pad(listener -> listener.buttonDown(pad, options.controllerButtonJump));
        // The jump must lift the player more than 1 unit in z before the wait's limit of 5 runs
        // out.
        GameHarness.waitUntil(() -> Player.instance.getPosition().z > z + 1, 5);
        // Released afterwards so the button is not left held down.
        pad(listener -> listener.buttonUp(pad, options.controllerButtonJump));
    }

    /** Sends a pad event to the listeners, as the controller manager does on the render thread. */
    private static void pad(java.util.function.Consumer<ControllerListener> event) {
        GameHarness.onGl(() -> {
            for (ControllerListener listener : Controllers.getListeners()) {
                event.accept(listener);
            }
        });
    }
}
