/*
 * Sends the back key through the platform's handler on the render thread and checks what each
 * press closes. The first test opens the options window, and then the demo's confirm dialog and
 * the map select behind it; each press must close only the topmost container. The second installs
 * a SecurityManager that records System.exit instead of ending the JVM, so the sixth press shows
 * up as an exit with status 0. Its name sorts after the first, so it runs last.
 */
package com.ice.snorms.menu;

import com.ice.snorms.GameApp;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.menu2.OptionsScreen;
import com.lorvovia.app.MicroGame;
import com.lorvovia.app.Platform;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device's back key: it closes the window on top, and five quick presses more end the game.
 * The second test ends the game, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackKeyTest {

    /**
     * Runs the press on the GL thread, then lets two frames pass so what the press started is
     * processed before the caller checks the windows.
     */
    private static void back() {
        GameHarness.onGl(() -> MicroGame.platform.handleBackPress());
        GameHarness.frames(2);
    }

    @Test
    public void backClosesTheWindowOnTopDialogFirst() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_options")));
        MenuSteps.opened(menu.primaryControls, OptionsScreen.class);
        back();
        MenuSteps.closed(menu.primaryControls);

        menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
            save.jsonInfo.currentEpisode = 2;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        MenuSteps.opened(menu.secondaryControls, ConfirmDialog.class);
        // Back on the demo's dialog is its Cancel, which opens episode one.
        back();
        MenuSteps.closed(menu.secondaryControls);
        MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
        back();
        MenuSteps.closed(menu.primaryControls);
        assertTrue(GameHarness.screen() == menu);
    }

    /** Records an exit instead of ending the test's JVM. */
    static final class ExitRecorder extends SecurityManager {
        volatile Integer status;

        /**
         * Allows every other permission, so only exits are caught while this manager is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int code) {
            // The status is kept before the exit is refused, so the test can read it after the
            // exception.
            status = code;
            throw new SecurityException("exit " + code);
        }
    }

    @Test
    public void fiveQuickPressesMoreEndTheGame() {
        GameHarness.start();
        AtomicInteger skipped = new AtomicInteger();
        // The story screen takes back as Next; here it has no picture, so each press goes on.
        GameHarness.onGl(() -> GameApp.instance2.setScreen(new TransitionScreen(skipped::incrementAndGet, "e01m02", false)));
        GameHarness.frames(2);
        // Resets the recorded time of the previous press, so presses made earlier in this JVM do
        // not join the sequence.
        Platform.lastBackPress = 0;
        ExitRecorder exit = new ExitRecorder();
        System.setSecurityManager(exit);
        try {
            for (int press = 0; press < 5; press++) {
                back();
            }
            assertEquals(5, skipped.get());
            assertEquals(null, exit.status);
            // The refused exit comes back from the harness as an AssertionError caused by the
            // SecurityException.
            try {
                back();
            } catch (AssertionError expected) {
                assertTrue(expected.getCause() instanceof SecurityException);
            }
            assertEquals(Integer.valueOf(0), exit.status);
            // The sixth press ended the game rather than moving the story on, so the count stays
            // at 5.
            assertEquals(5, skipped.get());
        } finally {
            // Removed in finally, so later tests run without the manager even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
    }
}
