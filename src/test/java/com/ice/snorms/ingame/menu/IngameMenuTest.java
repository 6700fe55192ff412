/*
 * Starts the first level, applies a save change and presses escape to reach the pause menu. From
 * there it walks the map, options, consumables shop, ammo shop and restart confirmation. pauseMenu
 * first clears whatever an earlier test left open by sending escape only to a fully opened top
 * window. It then waits out the menu key's 30-tick lockout before pressing escape. open routes
 * ConfirmDialog to the secondary container and every other window to the primary one. The pause
 * field is shared between these helpers and the tests.
 */
package com.ice.snorms.ingame.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.ice.engine.GameEngine;
import com.ice.snorms.background.GameController;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.ConfirmDialog;
import com.ice.snorms.menu.IntroScreen;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.menu2.OptionsScreen;
import com.ice.snorms.ui.weapon.DialogWindow;
import com.ice.snorms.ui.weapon.WindowContainer;
import com.ice.snorms.ui.weapon.WindowState;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The pause menu of a level, opened with the menu key: map, consumables and ammo shops, options,
 * restart, and back to play. The restart test ends the level, so it runs last (by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IngameMenuTest {

    /**
     * Set by pauseMenu and read by open and the tests to find the pause screen's window
     * containers.
     */
    private static IntroScreen pause;

    /** In play with this save, then the menu key, as a player presses it. */
    private static IngameMenu pauseMenu(Consumer<SaveGame> setup) {
        GameHarness.start();
        // back out of what an earlier test left open, as the back key does, a window at a time
        // once it is open: a key pressed while the last one closes would reach the level
        for (int i = 0; i < 400 && GameHarness.screen() instanceof IntroScreen; i++) {
            GameHarness.onGl(() -> {
                if (GameHarness.screen() instanceof IntroScreen) {
                    IntroScreen menu = (IntroScreen) GameHarness.screen();
                    // A visible secondary container is on top; otherwise the primary one holds the
                    // window to close.
                    WindowContainer top = menu.secondaryControls.isVisible() ? menu.secondaryControls : menu.primaryControls;
                    if (top.window != null && top.window.state == WindowState.opened) {
                        Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
                        Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE);
                    }
                }
            });
            GameHarness.frames(5);
        }
        // The setup waits until the player is alive, because a level reached through a restart
        // starts with a dead player.
        LevelSteps.firstLevel();
        GameHarness.waitUntil(() -> !Player.instance.isDead(), 30);
        GameHarness.onGl(() -> {
            // Applied and saved on the GL thread, so the shops read the changed money.
            setup.accept(SaveGame.getInstance());
            SaveGame.getInstance().save();
        });
        // the menu key is let through 30 ticks after the last toggle
        LevelSteps.ticks(31);
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof IntroScreen, 10);
        pause = (IntroScreen) GameHarness.screen();
        return MenuSteps.opened(pause.primaryControls, IngameMenu.class);
    }

    private static <T extends DialogWindow> T open(DialogWindow menu, String text, Class<T> type) {
        MenuSteps.tapIn(menu, text);
        // Confirmations and notices appear in the secondary container; menus and shops replace one
        // another in the primary one.
        return MenuSteps.opened(type == ConfirmDialog.class ? pause.secondaryControls : pause.primaryControls, type);
    }

    /** The text of a consumable's button: its name over its price. */
    private static String item(String name, String price) {
        // item("SmallLifePowerUp", "500") gives the localized name, a newline and "(Ð 500)".
        return Language.get(name + "_name") + "\n(\u00d0 " + price + ")";
    }

    /**
     * Two GameScreen classes are involved: the menu-level screen must be current, and the game
     * screen's state must be a GameController.
     */
    private static boolean playing() {
        return GameHarness.screen() instanceof com.ice.snorms.menu.GameScreen
                && com.ice.snorms.screens.GameScreen.getInstance().getState() instanceof GameController;
    }

    @Test
    public void mapOptionsAndTheBackKeyLeadBackToTheMenuAndThenToPlay() {
        IngameMenu menu = pauseMenu(save -> { });
        MapMenu map = open(menu, Language.get("ingamemenu_map"), MapMenu.class);
        assertNotNull(GameHarness.onGl(() -> map.mapImage.getDrawable()));
        // the level's enemies are counted while it is played, not only at its end
        int enemies = GameHarness.onGl(() -> (int) GameEngine.instance.soundRegistry.getItems().stream()
                .filter(unit -> unit instanceof Enemy).count());
        assertTrue(enemies > 0);
        assertNotNull(GameHarness.findIn(map, Language.format("map_enemies", 0, enemies)));
        // Escape from the map or from options returns to the pause menu, and escape from the pause
        // menu resumes play.
        GameHarness.key(Input.Keys.ESCAPE);
        menu = MenuSteps.opened(pause.primaryControls, IngameMenu.class);
        open(menu, Language.get("ingamemenu_options"), OptionsScreen.class);
        GameHarness.key(Input.Keys.ESCAPE);
        MenuSteps.opened(pause.primaryControls, IngameMenu.class);
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.waitUntil(IngameMenuTest::playing, 10);
    }

    @Test
    public void aConsumableIsBoughtWithMoneyAndRefusedWithANoticeWithout() {
        IngameMenu menu = pauseMenu(save -> save.money = 600);
        ConsumablesMenu shop = open(menu, Language.get("ingamemenu_consumables"), ConsumablesMenu.class);
        // 600 is short of 6,000, so a notice appears instead of a purchase and the money stays
        // 600.
        ConfirmDialog notice = open(shop, item("InvinciblePowerUp", "6,000"), ConfirmDialog.class);
        assertNotNull(GameHarness.findIn(notice, Language.get("consumables_money")));
        MenuSteps.tapIn(notice, Language.get("dialog_ok"));
        MenuSteps.closed(pause.secondaryControls);
        assertEquals(600, SaveGame.getInstance().money);

        // 600 − 500 leaves 100, and the power-up must show up among the player's active effects.
        ConfirmDialog confirm = open(shop, item("SmallLifePowerUp", "500"), ConfirmDialog.class);
        MenuSteps.tapIn(confirm, Language.get("dialog_ok"));
        GameHarness.waitUntil(() -> SaveGame.getInstance().money == 100, 10);
        assertFalse(GameHarness.onGl(() -> Player.instance.getActiveEffects().isEmpty()));
        // while it runs, nothing else is sold
        notice = open(shop, item("SmallLifePowerUp", "500"), ConfirmDialog.class);
        assertNotNull(GameHarness.findIn(notice, Language.get("consumables_active")));
    }

    @Test
    public void ammoIsBoughtUpToTheMaximumAndNotWithoutTheMoney() {
        IngameMenu menu = pauseMenu(save -> save.money = 150);
        // room for 80 pellets (the weapons carried set the room), none left
        GameHarness.onGl(() -> {
            Player.instance.getPelletAmmo().setMaxValue(80);
            Player.instance.getPelletAmmo().setValue(0);
        });
        AmmoMenu shop = open(menu, Language.get("ingamemenu_ammo"), AmmoMenu.class);
        // The text is built from the save's bullet price, so the label matches whatever that price
        // is.
        String buy = Language.format("ammos_buy", 50, SaveGame.getInstance().jsonInfo.priceAmmoBullet);
        MenuSteps.tapIn(shop, buy);
        // 150 drops to 50, so one pack costs 100 here and fills 50 of the 80 pellet slots.
        GameHarness.waitUntil(() -> SaveGame.getInstance().money == 50, 10);
        assertEquals(50, (int) GameHarness.onGl(() -> Player.instance.getPelletAmmo().getValue()));
        // 50 left is short of the next pack: the button is off and a tap buys nothing
        Button again = (Button) GameHarness.findIn(shop, buy);
        // 50 left is less than another pack's 100, so the button is disabled and a tap spends
        // nothing.
        assertTrue(again.isDisabled());
        GameHarness.tap(again);
        GameHarness.frames(20);
        assertEquals(50, SaveGame.getInstance().money);
    }

    @Test
    public void restartAsksFirstAndOnlyItsOkKillsThePlayer() {
        IngameMenu menu = pauseMenu(save -> { });
        // Cancel closes the dialog and leaves the player alive; OK kills the player, and play
        // resumes.
        MenuSteps.tapIn(open(menu, Language.get("ingamemenu_suicide"), ConfirmDialog.class), Language.get("dialog_cancel"));
        MenuSteps.closed(pause.secondaryControls);
        assertFalse(GameHarness.onGl(() -> Player.instance.isDead()));
        MenuSteps.tapIn(open(menu, Language.get("ingamemenu_suicide"), ConfirmDialog.class), Language.get("dialog_ok"));
        GameHarness.waitUntil(() -> Player.instance.isDead() && playing(), 10);
    }
}
