/*
 * Drives the running game the way a player would, for the play tests to share. firstLevel goes
 * from the main menu through the difficulty prompt and the story screens, then waits until the
 * game controller has run a few ticks. finger puts a proxy in place of the window's input, which
 * then reports a held touch to anything that polls it. ticks waits on the controller's frame
 * counter. Game state is read inside GameHarness.onGl, while the waits poll from the test thread.
 */
package com.ice.snorms.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.ice.controller.TouchInput;
import com.ice.engine.GameEngine;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.TransitionScreen;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Steps the play tests share: a new player goes from the main menu into the first level, as a
 * player does, and waits for the countdown to hand over to the game controller.
 */
public final class LevelSteps {
    /**
     * Only static helpers; no instances.
     */
    private LevelSteps() {
    }

    /** The game controller of the level in play, starting the first level the first time. */
    public static GameController firstLevel() {
        GameHarness.start();
        // Goes through the menus only when the main menu is showing; from a story screen or a
        // level already in play it skips to the loops below, so a second call right after a first
        // just waits for the controller.
        if (GameHarness.screen() instanceof MainScreen2) {
            // The Play tap is held back until the play menu has no actions running.
            GameHarness.waitUntil(() -> !((MainScreen2) GameHarness.screen()).playMenu.hasActions(), 10);
            GameHarness.tap(Language.get("main_play"));
            // The prompt is found by its localised label, so the text follows Language, not a
            // fixed string.
            GameHarness.waitUntil(() -> GameHarness.find(Language.get("difficulty_normal")) != null, 10);
            GameHarness.tap(Language.get("difficulty_normal"));
            GameHarness.waitUntil(() -> GameHarness.screen() instanceof TransitionScreen, 10);
        }
        // The story shows its images one by one; Next is enabled once each has appeared.
        for (Screen screen; (screen = GameHarness.screen()) instanceof TransitionScreen; GameHarness.frames(1)) {
            TransitionScreen story = (TransitionScreen) screen;
            // The button's state is read on the GL thread, where the stage updates it.
            if (GameHarness.onGl(() -> story.nextButton.isVisible() && !story.nextButton.isDisabled())) {
                GameHarness.tap(story.nextButton);
            }
        }
        // Three conditions at once: the physics world shows the screens GameScreen, that screen's
        // state is a GameController, and the counter is past 2, so the controller has really
        // ticked before any test reads it.
        GameHarness.waitUntil(() -> GameEngine.instance.physicsWorld.getCurrent() instanceof com.ice.snorms.screens.GameScreen
                && com.ice.snorms.screens.GameScreen.getInstance().getState() instanceof GameController
                && GameController.frameCount > 2, 60);
        return GameController.instance;
    }

    /**
     * Written from the test thread and read by the proxy on the GL thread, hence volatile; null
     * means no finger.
     */
    private static volatile int[] finger;

    /**
     * Holds one finger on the touch screen at this point in view units, or lifts it (null): the
     * window's input answers the game's polls of the touch screen with it.
     */
    public static void finger(int[] at) {
        // Set before the proxy is looked at, so its very first poll already sees the new value.
        finger = at;
        GameHarness.onGl(() -> {
            Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            Field field = Lwjgl3Window.class.getDeclaredField("input");
            field.setAccessible(true);
            Lwjgl3Input input = (Lwjgl3Input) field.get(window);
            // The proxy is installed only once; later calls find it in the field and only change
            // finger.
            if (!Proxy.isProxyClass(input.getClass())) {
                field.set(window, Proxy.newProxyInstance(Lwjgl3Input.class.getClassLoader(), new Class<?>[]{Lwjgl3Input.class}, (p, m, a) -> {
                    int[] f = finger;
                    // Only pointer 0, or a call with no arguments, sees the finger; any other
                    // pointer reads as untouched.
                    boolean first = f != null && (a == null || (int) a[0] == 0);
                    switch (m.getName()) {
                        case "isTouched": return first;
                        // View units become window pixels by dividing by TouchInput.scale: 400 at
                        // scale 2 gives 200.
                        case "getX": return first ? (int) (f[0] / TouchInput.scale) : 0;
                        case "getY": return first ? (int) (f[1] / TouchInput.scale) : 0;
                        // Every other call goes on to the real input, so keys and the input
                        // processor keep working.
                        default: return m.invoke(input, a);
                    }
                }));
            }
            // The game polls Gdx.input, so it is pointed at whatever the window now holds, which
            // is the proxy.
            Gdx.input = (Input) field.get(window);
            return null;
        });
    }

    /** Waits for n engine ticks of the game controller. */
    public static void ticks(int n) {
        // The target is the counter read on the GL thread plus n: a counter of 120 and n 30 wait
        // until it reaches 150.
        long end = GameHarness.onGl(() -> GameController.frameCount) + n;
        GameHarness.waitUntil(() -> GameController.frameCount >= end, 30);
    }
}
