/*
 * Steps through TransitionScreen's story pictures with its Next button and counts them. Each
 * round, stepThrough waits until the story is finished, a dialog shows in secondaryControls, or an
 * open TransitionPanel has Next enabled. It then taps Next and waits for stage2 to rise.
 * afterLevel shows a screen whose callback sets the given flag. The expected counts are four for
 * replaying e01m01, none after e01m02, five after e01m09, four then the completion dialog after
 * e03m12, and seven at full completion.
 */
package com.ice.snorms.menu;

import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.i.menus.TransitionPanel;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.ui.weapon.WindowState;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The story pictures between levels: Next steps through them, then the level (or the level's end)
 * follows.
 */
public class StoryTransitionTest {

    /** Taps Next through every picture and returns how many were shown. */
    private static int stepThrough(TransitionScreen screen, BooleanSupplier finished) {
        int pictures = 0;
        while (true) {
            GameHarness.waitUntil(() -> finished.getAsBoolean() || screen.secondaryControls.isVisible()
                    || screen.primaryControls.window instanceof TransitionPanel
                    && screen.primaryControls.window.state == WindowState.opened && !screen.nextButton.isDisabled(), 10);
            // Reads the dialog's visibility on the GL thread. Either way out returns the pictures
            // counted so far.
            if (finished.getAsBoolean() || GameHarness.onGl(() -> screen.secondaryControls.isVisible())) {
                return pictures;
            }
            pictures++;
            // Waiting for stage2 to pass its value from before the tap shows the tap was taken, so
            // the next round does not count the same picture twice.
            int shown = screen.stage2;
            GameHarness.tap(screen.nextButton);
            GameHarness.waitUntil(() -> screen.stage2 > shown, 10);
        }
    }

    @Test
    public void replayingTheFirstMapShowsItsStoryThenStartsIt() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
            // A completed level 1 makes map select offer the replay button tapped below.
            save.getLevelProgress(1).completed = true;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        MenuSteps.tapIn(MenuSteps.opened(menu.primaryControls, MapSelectScreen.class), Language.get("map_replayFull"));
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof TransitionScreen, 10);
        TransitionScreen story = (TransitionScreen) GameHarness.screen();
        // Four pictures, then the level itself takes over the screen.
        assertEquals(4, stepThrough(story, () -> GameHarness.screen() instanceof GameScreen));
        assertEquals("e01m01", GameHarness.onGl(() -> GameEngine.instance.saveGame.getCurrentLevel().codename));
    }

    private static TransitionScreen afterLevel(String level, AtomicBoolean finished) {
        GameHarness.start();
        return GameHarness.onGl(() -> {
            TransitionScreen screen = new TransitionScreen(() -> finished.set(true), level, false);
            GameApp.instance2.setScreen(screen);
            // Runs on the GL thread together with setScreen. For a level without pictures, the
            // callback has therefore already run by the time afterLevel returns.
            screen.showNextTransition();
            return screen;
        });
    }

    @Test
    public void theStoryRulesAtTheEndOfALevel() {
        MenuSteps.mainMenu(save -> { });
        // No pictures: what follows comes at once.
        AtomicBoolean finished = new AtomicBoolean();
        afterLevel("e01m02", finished);
        assertTrue(finished.get());

        // The demo ends its episode one story with the full version's picture.
        finished = new AtomicBoolean();
        assertEquals(5, stepThrough(afterLevel("e01m09", finished), finished::get));
        assertTrue(finished.get());

        // The last map's story ends on the completion dialog; its OK goes on.
        finished = new AtomicBoolean();
        TransitionScreen last = afterLevel("e03m12", finished);
        assertEquals(4, stepThrough(last, finished::get));
        ConfirmDialog end = MenuSteps.opened(last.secondaryControls, ConfirmDialog.class);
        assertEquals(Language.get("end_title"), end.titleLabel.getText().toString());
        // The callback waits for the dialog's OK, so finished is still false here.
        assertFalse(finished.get());
        MenuSteps.tapIn(end, Language.get("dialog_ok"));
        GameHarness.waitUntil(finished::get, 10);

        // At 100 % the last map shows the full ending instead.
        GameHarness.onGl(() -> {
            for (LevelInfo info : LevelInfo.getAll().values()) {
                SaveGame.getInstance().getLevelProgress(info.id).completed = true;
                SaveGame.getInstance().getLevelProgress(info.id).completion = 100;
            }
        });
        finished = new AtomicBoolean();
        // Seven pictures here, against four before the levels were completed.
        assertEquals(7, stepThrough(afterLevel("e03m12", finished), finished::get));
    }
}
