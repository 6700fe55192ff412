/*
 * Drives one level end through the real menus on a save whose counts are set by hand, then checks
 * the percentages and times drawn on the end-level screen and what lands in the save. Save setup
 * runs on the GL thread. showResults writes the save, triggers the level end and waits for a fresh
 * MainScreen2 with its EndLevelScreen open. It then skips the count-up. savedBestTime reads the
 * best time back from the file rather than from memory, so the second run checks what was stored.
 */
package com.ice.snorms.i.menus;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.JsonInfo;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The sums of the end-level screen and of the save it settles: a count with nothing to count is
 * 100 %, a count above its total is held at 100 %, a lower time becomes the best time and a
 * higher one leaves it, and the level's money, experience, completion and best time go into the
 * save.
 */
public class EndLevelResultsTest {

    @Test
    public void theResultsArePercentagesHeldTo100AndSettleIntoTheSave() {
        GameHarness.start();
        // Monsters 0 of 0 and boxes 3 of 2 should both show 100 %, and secrets 1 of 3 shows 33 %,
        // which is the figure showResults waits for.
        SaveGame save = GameHarness.onGl(() -> {
            SaveGame s = GameEngine.instance.saveGame.getSaveGame();
            JsonInfo info = s.jsonInfo;
            info.levelEndMap = "e01m01";
            info.monstersKilled = 0;
            info.monstersTotal = 0;
            info.boxesPicked = 3;
            info.boxesTotal = 2;
            info.secretsDiscovered = 1;
            info.secretsTotal = 3;
            info.levelEndXp = 500;
            info.levelEndMoney = 40;
            info.levelEndMinesMoney = 10;
            // The level pays 40 plus 10 from mines, shown as "Ð 50", so the 5 already held becomes
            // 55.
            s.money = 5;
            // A stored best of 200 is worse than the run's 125, so 125 must replace it.
            s.getLevelProgress(1).timeAny = 200;
            s.getLevelProgress(1).completion = 0;
            return s;
        });
        EndLevelScreen results = showResults(save, 125);
        assertEquals(2, GameHarness.findAllIn(results, "100 %").size());
        // 125 seconds is 2:05, and it appears twice: once as this run's time and once as the new
        // best.
        assertEquals(2, GameHarness.findAllIn(results, "2:05").size());
        assertNotNull(GameHarness.findIn(results, "Ð 50"));

        assertEquals(55, GameHarness.onGl(() -> save.money).intValue());
        assertEquals(125, savedBestTime());
        // (100 + 100 + 33) / 3
        assertEquals(77, GameHarness.onGl(() -> (int) save.getLevelProgress(1).completion).intValue());

        // a slower run of the same map keeps the stored best, and shows it
        EndLevelScreen replay = showResults(save, 300);
        // On the 300-second replay the screen shows the run as 5:00 and the kept best as 2:05, and
        // the saved best stays 125.
        assertNotNull(GameHarness.findIn(replay, "5:00"));
        assertNotNull(GameHarness.findIn(replay, "2:05"));
        assertEquals(125, savedBestTime());
    }

    /** Ends the level after this many seconds, as the menus see it, and counts its results up. */
    private static EndLevelScreen showResults(SaveGame save, int seconds) {
        // The screen current before the trigger is returned so the wait below can tell a newly
        // built main menu from the old one.
        Object before = GameHarness.onGl(() -> {
            save.jsonInfo.levelEndTime = seconds;
            JsonInfo.staticLevelEndExitNb = 1;
            // the menus read the save back from its file
            save.save();
            GameEngine.settings.isAllowed("levelEnd", new String[] { "e01m01" });
            return GameHarness.screen();
        });
        // Only a different MainScreen2 instance counts as arrived; ten is the harness's wait limit
        // for this step.
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof MainScreen2 && GameHarness.screen() != before, 10);
        EndLevelScreen results = MenuSteps.opened(((MainScreen2) GameHarness.screen()).primaryControls, EndLevelScreen.class);
        // the first Next ends the count-up at once
        GameHarness.tap(GameHarness.findIn(results, Language.get("end_next")));
        // 33 % only shows once the secrets count is drawn, so the caller gets a screen with its
        // results settled.
        GameHarness.waitUntil(() -> GameHarness.findIn(results, "33 %") != null, 5);
        return results;
    }

    /** The map's best time in a save read back from save.xml. */
    private static int savedBestTime() {
        // load() reads save.xml again, so this checks the persisted best time, not the in-memory
        // field.
        return GameHarness.onGl(() -> GameEngine.instance.saveGame.getGameStats().load().getLevelProgress(1).timeAny);
    }
}
