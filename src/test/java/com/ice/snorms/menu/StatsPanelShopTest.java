/*
 * Checks the stats panel's full life and full armor offers by the exact price in their labels,
 * built with Language.format. Through shown, each test waits until the panel is visible and has no
 * pending actions. The first test writes save.xml by hand before GameHarness.start, and name order
 * runs it first. The other two build their saves with MenuSteps.mainMenu and read
 * SaveGame.getInstance to see what a tap changed.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.ice.snorms.data.SaveGame;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's stats panel: full life and full armor offered at the game's start, bought
 * through its buttons, and the prices that stand on the buttons. The start's test runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatsPanelShopTest {

    private static MainScreen2 panelOn(java.util.function.Consumer<SaveGame> setup) {
        return shown(MenuSteps.mainMenu(setup));
    }

    private static MainScreen2 shown(MainScreen2 menu) {
        GameHarness.waitUntil(() -> menu.statsPanel.isVisible() && !menu.statsPanel.hasActions(), 10);
        return menu;
    }

    @Test
    public void aGameStartedOnASaveOffersFullLifeAndArmorAtTheirPrices() throws Exception {
        // The save on file before the start: life 90 of 110, armor 10 of 51.
        Files.writeString(Paths.get("save.xml"), "<save><addMaxLife>1</addMaxLife><addMaxArmor>1</addMaxArmor><life>90</life>"
                + "<armor>10</armor><money>2000</money><timePlayed>100</timePlayed></save>");
        GameHarness.start();
        MainScreen2 menu = shown((MainScreen2) GameHarness.screen());
        // 20 life missing at 10 each makes 200, and 41 armor missing at 20 each makes 820.
        assertNotNull(GameHarness.findIn(menu.statsPanel, Language.format("main_fulllife", "200")));
        assertNotNull(GameHarness.findIn(menu.statsPanel, Language.format("main_fullarmor", "820")));
    }

    @Test
    public void buyingFullLifeAndArmorSpendsTheirPriceAndFillsTheSave() {
        MainScreen2 menu = panelOn(save -> {
            save.money = 5000;
            save.life = 40;
            save.armor = 10;
            save.timePlayed = 100;
        });
        SaveGame save = SaveGame.getInstance();
        // 60 life missing at 10 each, 40 armor missing at 20 each
        GameHarness.tap(GameHarness.findIn(menu.statsPanel, Language.format("main_fulllife", "600")));
        // Buying fills life to 100 and armor to 50, the caps when no max bonus is set.
        GameHarness.waitUntil(() -> save.life == 100, 10);
        GameHarness.tap(GameHarness.findIn(menu.statsPanel, Language.format("main_fullarmor", "800")));
        GameHarness.waitUntil(() -> save.armor == 50, 10);
        String file = Gdx.files.local("save.xml").readString();
        // 5000 - 600 - 800 leaves 3600, and the file writes life and armor as floats.
        assertTrue(file, file.contains("<money>3600<") && file.contains("<life>100.0<") && file.contains("<armor>50.0<"));
        // nothing is left to buy: the offers are gone rather than charging again
        assertNull(GameHarness.findIn(menu.statsPanel, Language.format("main_fulllife", "600")));
        assertNull(GameHarness.findIn(menu.statsPanel, Language.format("main_fullarmor", "800")));
    }

    @Test
    public void anOfferAboveTheMoneyIsDisabledAndTappingItChangesNothing() {
        MainScreen2 menu = panelOn(save -> {
            // One below the 600 life price, so the offer shows but is disabled.
            save.money = 599;
            save.life = 40;
            save.timePlayed = 100;
        });
        Button life = (Button) GameHarness.findIn(menu.statsPanel, Language.format("main_fulllife", "600"));
        assertTrue(life.isDisabled());
        GameHarness.tap(life);
        // Twenty frames give the tap time to act before the save is checked for changes.
        GameHarness.frames(20);
        assertEquals(599, SaveGame.getInstance().money);
        assertEquals(40, SaveGame.getInstance().life, 0);
    }
}
