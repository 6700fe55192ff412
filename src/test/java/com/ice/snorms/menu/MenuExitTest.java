/*
 * Taps the main menu's Exit button while BackKeyTest's ExitRecorder is installed, then polls until
 * the recorder holds exit status 0.
 */
package com.ice.snorms.menu;

import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The main menu's Exit button ends the game.
 */
public class MenuExitTest {

    @Test
    public void exitEndsTheGame() throws InterruptedException {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        BackKeyTest.ExitRecorder exit = new BackKeyTest.ExitRecorder();
        System.setSecurityManager(exit);
        try {
            GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_exit")));
            // The game is gone once it has asked to exit, so this waits off the render thread.
            for (int wait = 0; wait < 100 && exit.status == null; wait++) {
                Thread.sleep(50);
            }
            assertEquals(Integer.valueOf(0), exit.status);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
