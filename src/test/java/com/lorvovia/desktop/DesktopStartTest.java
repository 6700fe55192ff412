package com.lorvovia.desktop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ice.engine.GameEngine;
import com.ice.snorms.menu.MainScreen2;
import org.junit.Test;

public class DesktopStartTest {

    @Test
    public void loadingScreenBuildsTheEngineAndHandsOverToTheMainMenu() {
        GameHarness.start();
        assertTrue(GameHarness.screen() instanceof MainScreen2);
        assertNotNull(GameHarness.onGl(() -> GameEngine.instance));
        assertNotNull(GameHarness.find(com.lorvovia.util.Language.get("main_play")));
    }
}
