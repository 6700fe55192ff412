/*
 * Drives the options window, opened from a main menu built by MenuSteps. The first test moves the
 * controls slider and the texture check box, then closes with Escape. It checks the result on
 * GameEngine.updateEnabled and HudRenderer.uiScale, in options.xml, and through
 * OptionsManager.loadOptions. The second test walks from options to achievements, credits,
 * difficulty and support, counting opened links through MenuSteps.links, and ends by restoring the
 * defaults.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.engine.GameEngine;
import com.ice.snorms.OptionsManager;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.i.menus.CreditsScreen;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The options window: what it changes is applied at once, written to options.xml and read back
 * at the next start; its buttons lead to the sub-windows and back.
 */
public class OptionsMenuTest {

    private static OptionsScreen openOptions(MainScreen2 menu) {
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_options")));
        return MenuSteps.opened(menu.primaryControls, OptionsScreen.class);
    }

    @Test
    public void aChangedOptionIsAppliedSavedAndReadBackAtTheNextStart() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        // Read before the window opens, to compare with what is loaded afterwards.
        int music = GameHarness.onGl(() -> GameEngine.instance.saveGame.getOptions().musicVolume);
        OptionsScreen options = openOptions(menu);
        // Kept so the check works whichever way the box starts.
        boolean textures = options.textureCheckBox.isChecked();
        // The tap leaves the slider at 95, which the label shows and which is stored as the zoom
        // 0.95.
        GameHarness.tap(options.controlsSlider);
        GameHarness.tap(options.textureCheckBox);
        assertEquals(Language.get("options_controls").replace("%s", "95"), options.controlsLabel.getText().toString());
        GameHarness.key(Input.Keys.ESCAPE);
        MenuSteps.closed(menu.primaryControls);

        // Closing applies the change: the texture setting is now the opposite of what the box
        // showed at first.
        assertEquals(!textures, GameEngine.updateEnabled);
        assertEquals(0.95f, HudRenderer.uiScale, 1e-6);
        assertTrue(Gdx.files.local("options.xml").readString().contains("<androidControllerZoom>0.95<"));
        GameOptions read = GameHarness.onGl(OptionsManager::loadOptions);
        assertEquals(0.95f, read.androidControllerZoom, 1e-6);
        assertEquals(!textures, read.useSmallTextures);
        // The demo shows no music slider; leaving the options keeps the volume as it was.
        assertEquals(music, read.musicVolume);
        // Reopening shows the stored value back on the slider.
        assertEquals(95f, openOptions(menu).controlsSlider.getValue(), 0);
    }

    @Test
    public void theOptionsButtonsOpenTheirWindowsAndComeBack() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> save.difficultyAsked = true);
        OptionsScreen options = openOptions(menu);
        MenuSteps.tapIn(options, Language.get("options_achievements"));
        MenuSteps.opened(menu.primaryControls, AchievementsScreen.class);
        GameHarness.key(Input.Keys.ESCAPE);
        options = MenuSteps.opened(menu.primaryControls, OptionsScreen.class);

        MenuSteps.tapIn(options, Language.get("options_credits"));
        CreditsScreen credits = MenuSteps.opened(menu.primaryControls, CreditsScreen.class);
        // Each of the two credit entries opens a link, so links reaches 2; support makes 3.
        MenuSteps.tapIn(credits, "Freedoom");
        MenuSteps.tapIn(credits, "WWW");
        GameHarness.waitUntil(() -> MenuSteps.links.size() == 2, 10);
        GameHarness.key(Input.Keys.ESCAPE);
        options = MenuSteps.opened(menu.primaryControls, OptionsScreen.class);

        MenuSteps.tapIn(options, Language.get("options_difficulty"));
        DifficultyScreen difficulty = MenuSteps.opened(menu.primaryControls, DifficultyScreen.class);
        // Choosing a difficulty returns to options and writes the choice to the save.
        MenuSteps.tapIn(difficulty, Language.get("difficulty_easy"));
        options = MenuSteps.opened(menu.primaryControls, OptionsScreen.class);
        assertEquals(SaveGame.DifficultySetting.Easy, SaveGame.getInstance().difficultySetting);

        MenuSteps.tapIn(options, Language.get("options_support"));
        GameHarness.waitUntil(() -> MenuSteps.links.size() == 3, 10);
        // Rating is offered on Android only; elsewhere the button keeps its place unseen.
        assertNull(GameHarness.findIn(options, Language.get("options_rate")));

        // Moves the slider off its default first, so restoring the defaults has something to undo:
        // 120 on the slider and the box unchecked.
        GameHarness.tap(options.controlsSlider);
        MenuSteps.tapIn(options, Language.get("options_default"));
        // A separate final variable, because options is reassigned and so cannot be used in the
        // lambda.
        OptionsScreen shown = options;
        GameHarness.waitUntil(() -> shown.controlsSlider.getValue() == 120 && !shown.textureCheckBox.isChecked(), 10);
    }
}
