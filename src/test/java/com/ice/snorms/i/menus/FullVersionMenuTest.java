package com.ice.snorms.i.menus;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;
import com.ice.engine.GameEngine;
import com.ice.snorms.menu2.OptionsScreen;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The menus of the full version, which ships the episode-two file the demo lacks: later episodes
 * and the extra maps open. The test that starts a level runs last (by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FullVersionMenuTest {

    /** Starts the game with the full version's file in its working directory, then takes it away. */
    @BeforeClass
    public static void startFullVersion() throws IOException {
        File file = new File("levels/episode2/e02m01-top.extra");
        file.getParentFile().mkdirs();
        file.createNewFile();
        try {
            GameHarness.start();
        } finally {
            file.delete();
            file.getParentFile().delete();
            file.getParentFile().getParentFile().delete();
        }
    }

    @Test
    public void playOpensTheCurrentEpisodeAndTheExtraMapsStartOne() {
        assertFalse(GameEngine.instance.isMemoryConstrained());
        MainScreen2 menu = MenuSteps.mainMenu(save -> {
            save.difficultyAsked = true;
            save.timePlayed = 100;
            save.jsonInfo.currentEpisode = 2;
            save.getLevelProgress(15).discovered = true;
        });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        MapSelectScreen map = MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
        assertEquals(2, map.episode);
        assertNotNull(GameHarness.findIn(map, Language.get("map_play")));

        MenuSteps.tapIn(map, Language.get("map_changeEpisode"));
        EpisodeSelectScreen episodes = MenuSteps.opened(menu.primaryControls, EpisodeSelectScreen.class);
        MenuSteps.tapIn(episodes, Language.get("episode_episode") + " 3");
        assertEquals(3, MenuSteps.opened(menu.primaryControls, MapSelectScreen.class).episode);
        MenuSteps.tapIn(MenuSteps.opened(menu.primaryControls, MapSelectScreen.class), Language.get("map_extraMaps"));
        ExtraMapsScreen extra = MenuSteps.opened(menu.primaryControls, ExtraMapsScreen.class);
        for (String name : new String[]{"Fortress", "The island", "Lava sewage", "Pyramid"}) {
            assertNotNull(GameHarness.findIn(extra, name));
        }
        TextMenuButton play = GameHarness.onGl(() -> (TextMenuButton) GameHarness.findIn(extra, "Pyramid").getParent()
                .getChildren().get(7));
        GameHarness.tap(play);
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof GameScreen, 10);
        assertEquals("pyramid", GameEngine.instance.levelSelection.getCurrentLevel());
    }

    @Test
    public void musicSliderIsThereAndTakesEffectAtOnce() {
        MainScreen2 menu = MenuSteps.mainMenu(save -> { });
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_options")));
        OptionsScreen options = MenuSteps.opened(menu.primaryControls, OptionsScreen.class);
        // The music slider is the second on the window; its middle is 50.
        Slider music = GameHarness.onGl(() -> {
            Array<Slider> sliders = new Array<>();
            for (Actor actor : options.contentTable.getChildren()) {
                if (actor instanceof Slider) {
                    sliders.add((Slider) actor);
                }
            }
            return sliders.get(1);
        });
        GameHarness.tap(music);
        assertNotNull(GameHarness.findIn(options, Language.get("options_music").replace("%s", "50")));
        GameHarness.key(Input.Keys.ESCAPE);
        MenuSteps.closed(menu.primaryControls);
        assertEquals(50, GameEngine.instance.saveGame.getOptions().musicVolume);
        assertEquals(1 - Math.log(50) / Math.log(100), GameEngine.instance.getSoundPlayer().getVolume(), 1e-4);
    }
}
