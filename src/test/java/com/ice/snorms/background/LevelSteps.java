package com.ice.snorms.background;

import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.TransitionScreen;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;

/**
 * Steps the play tests share: a new player goes from the main menu into the first level, as a
 * player does, and waits for the countdown to hand over to the game controller.
 */
public final class LevelSteps {
    private LevelSteps() {
    }

    /** The game controller of the level in play, starting the first level the first time. */
    public static GameController firstLevel() {
        GameHarness.start();
        if (GameHarness.onGl(() -> Player.instance == null)) {
            GameHarness.waitUntil(() -> !((MainScreen2) GameHarness.screen()).playMenu.hasActions(), 10);
            GameHarness.tap(Language.get("main_play"));
            GameHarness.waitUntil(() -> GameHarness.find(Language.get("difficulty_normal")) != null, 10);
            GameHarness.tap(Language.get("difficulty_normal"));
            GameHarness.waitUntil(() -> GameHarness.screen() instanceof TransitionScreen, 10);
            // The story shows its images one by one; Next is enabled once each has appeared.
            while (GameHarness.screen() instanceof TransitionScreen) {
                TransitionScreen story = (TransitionScreen) GameHarness.screen();
                if (GameHarness.onGl(() -> story.nextButton.isVisible() && !story.nextButton.isDisabled())) {
                    GameHarness.tap(story.nextButton);
                }
                GameHarness.frames(1);
            }
        }
        GameHarness.waitUntil(() -> GameEngine.instance.physicsWorld.getCurrent() instanceof com.ice.snorms.screens.GameScreen
                && com.ice.snorms.screens.GameScreen.getInstance().getState() instanceof GameController
                && GameController.frameCount > 2, 60);
        return GameController.instance;
    }

    /** Waits for n engine ticks of the game controller. */
    public static void ticks(int n) {
        long end = GameHarness.onGl(() -> GameController.frameCount) + n;
        GameHarness.waitUntil(() -> GameController.frameCount >= end, 30);
    }
}
