/*
 * Opens the level-up screen that the main menu raises on its own when a save has unspent points,
 * then spends points through its +1 buttons. Each tap is followed by a wait on the save's point
 * count, because the change happens on the game thread. The first test also checks the points
 * reach save.xml, that the spent-out buttons turn off, and that the stats panel's level button
 * reopens the screen. The second shows armor capped at 50 while life and damage still accept
 * points.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The level-up screen, which the main menu opens by itself while points are left: each +1 moves a
 * point into life, armor or damage.
 */
public class LevelUpScreenTest {

    /** The +1 buttons (not the "+n" stat labels), in the order life, armor, damage. */
    private static List<Actor> plusButtons(LevelUpScreen screen) {
        // The "+1" text also matches non-button labels, so only Buttons are kept, in the order the
        // search meets them.
        List<Actor> found = GameHarness.findAllIn(screen, "+1");
        found.removeIf(actor -> !(actor instanceof Button));
        return found;
    }

    @Test
    public void spendingPointsRaisesTheStatsAndTheMenuShowsThePointsGone() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.level = 3;
            save.levelUpPoints = 2;
        });
        LevelUpScreen screen = MenuSteps.opened(menu.primaryControls, LevelUpScreen.class);
        SaveGame save = SaveGame.getInstance();
        // Index 0 is life and index 2 is damage: one point each takes the count from 2 to 1 to 0.
        GameHarness.tap(plusButtons(screen).get(0));
        GameHarness.waitUntil(() -> save.levelUpPoints == 1, 10);
        GameHarness.tap(plusButtons(screen).get(2));
        GameHarness.waitUntil(() -> save.levelUpPoints == 0, 10);
        // With one point in life and one in damage, max life reads 110 and the damage multiplier
        // reads 5.
        assertEquals(110, save.getMaxLife());
        assertEquals(5, save.getDamageMultiplier());
        // Reading the file proves the spent point was written to disk at once, not only kept in
        // memory.
        assertTrue(Gdx.files.local("save.xml").readString().contains("<addDamage>1<"));
        // With no points left, every remaining +1 button must be disabled.
        for (Actor button : plusButtons(screen)) {
            assertTrue(((Button) button).isDisabled());
        }
        // With no points left, escape closes the screen and the menu does not raise it again by
        // itself.
        GameHarness.key(Input.Keys.ESCAPE);
        MenuSteps.closed(menu.primaryControls);
        // the panel's level button opens the screen again
        GameHarness.tap(GameHarness.findIn(menu.statsPanel, Language.format("main_level", "3")));
        MenuSteps.opened(menu.primaryControls, LevelUpScreen.class);
    }

    @Test
    public void armorStopsAtFiftyPointsWhileTheOtherStatsStillTakeThem() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.level = 60;
            save.levelUpPoints = 1;
            save.addMaxArmor = 50;
        });
        LevelUpScreen screen = MenuSteps.opened(menu.primaryControls, LevelUpScreen.class);
        // At 50 armor the armor button reads "max" instead of "+1", which is why plusButtons then
        // finds only two buttons.
        Button armor = (Button) GameHarness.findIn(screen, "max");
        assertTrue(armor.isDisabled());
        List<Actor> others = plusButtons(screen);
        assertEquals(2, others.size());
        assertFalse(((Button) others.get(0)).isDisabled());
        // A tap on the disabled armor button must change nothing: armor stays 50 and the one point
        // stays unspent.
        GameHarness.tap(armor);
        GameHarness.frames(20);
        assertEquals(50, SaveGame.getInstance().addMaxArmor);
        assertEquals(1, SaveGame.getInstance().levelUpPoints);
    }
}
