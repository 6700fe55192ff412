/*
 * Taps the main menu's mecha image six times to check the debug switch and its persistence in
 * options.xml, then checks the Debug button stays hidden in this build. mechaImage finds the image
 * by searching the stats panel's actor tree for the skin's "mecha" region. openStats taps that
 * image and waits for StatsDialog. Each open is closed with escape before the next, and
 * StatsDialog.lastOpenTime is reset first so the quick-open count starts with this test.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ice.engine.GameEngine;
import com.ice.snorms.UiAssets;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stats dialog behind the main menu's mecha image and the debug switch of six quick opens.
 */
public class StatsDialogDebugTest {

    private static MainScreen2 menu;

    /**
     * The wait lets the stats panel finish its entry actions, so taps hit settled positions.
     */
    private static MainScreen2 mainMenu() {
        menu = MenuSteps.mainMenu(save -> save.timePlayed = 100);
        GameHarness.waitUntil(() -> menu.statsPanel.isVisible() && !menu.statsPanel.hasActions(), 10);
        return menu;
    }

    /**
     * A depth-first search that compares the texture region by identity against the skin's "mecha"
     * region; it returns the first match or null.
     */
    private static Actor mechaImage(Actor actor) {
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == UiAssets.get().skin.getRegion("mecha")) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = mechaImage(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StatsDialog openStats() {
        // The tree search runs on the GL thread because it walks live actor children.
        GameHarness.tap(GameHarness.onGl(() -> mechaImage(menu.statsPanel)));
        return MenuSteps.opened(menu.primaryControls, StatsDialog.class);
    }

    @Test
    public void sixQuickOpensSwitchDebugOnButTheDemoShowsNoDebugButton() {
        GameHarness.start();
        mainMenu();
        GameEngine.instance.saveGame.getOptions().debug = false;
        // Zeroing the static time means opens left over from earlier tests do not join this test's
        // sequence.
        StatsDialog.lastOpenTime = 0;
        for (int i = 1; i <= 6; i++) {
            // Debug is checked before each open, so it must stay off through the first five opens
            // and come on only after the sixth.
            assertFalse(GameEngine.instance.saveGame.getOptions().debug);
            openStats();
            GameHarness.key(Input.Keys.ESCAPE);
            MenuSteps.closed(menu.primaryControls);
        }
        assertTrue(GameEngine.instance.saveGame.getOptions().debug);
        // The switch is written to options.xml at once, not only set in memory.
        assertTrue(Gdx.files.local("options.xml").readString().contains("<debug>true</debug>"));
        // The Debug button stands behind the full-version check, which the demo does not pass.
        assertTrue(GameEngine.instance.isMemoryConstrained());
        assertNull(GameHarness.findIn(openStats(), "Debug"));
    }
}
