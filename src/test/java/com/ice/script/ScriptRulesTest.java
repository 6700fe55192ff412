/*
 * Starts the first level once for the class. Each test then loads short scripts into ScriptRunner
 * for the player on the render thread, lets 10 ticks pass and reads a named sprite's visibility.
 * Most tests pair a script that should reach its last line with one that should stop first.
 */
package com.ice.script;

import com.ice.a.draw.DrawableRegistry;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.level.Player;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How a level script runs in the game's loop (ScriptRunner): one command a line, a line ending in
 * "&" runs alongside the lines after it, an unknown keyword is passed over, and a command that
 * fails ends the script. The first level's money boxes box_1..box_3 are the sprites it hides.
 */
public class ScriptRulesTest {

    @BeforeClass
    public static void play() {
        LevelSteps.firstLevel();
    }

    @Test
    public void aLineEndingInAmpersandDoesNotHoldUpTheNextLine() {
        // With &, the 1000 sleep runs alongside, so box_1 is hidden within 10 ticks; without it,
        // box_2 waits for the sleep and stays visible.
        run("sleep 1000 &\nvisibleSprite box_1 false\n");
        run("sleep 1000\nvisibleSprite box_2 false\n");
        LevelSteps.ticks(10);
        assertFalse(visible("box_1"));
        assertTrue(visible("box_2"));
    }

    @Test
    public void anUnknownKeywordIsPassedOverButAFailingCommandEndsTheScript() {
        run("noSuchKeyword now\nvisibleSprite checkpoint_a false\n");
        run("openDoor noSuchTile\nvisibleSprite box_3 false\n");
        LevelSteps.ticks(10);
        assertFalse(visible("checkpoint_a"));
        assertTrue(visible("box_3"));
    }

    @Test
    public void aCameraDoorScriptNamingNoDoorTilesStillLoads() {
        // Only checks that these scripts load and run for 10 ticks without throwing.
        run("metaScript openDoorCamera noSuchDoor\n");
        run("metaScript openDoorsCamera noSuchDoor\n");
        LevelSteps.ticks(10);
    }

    private static void run(String script) {
        GameHarness.onGl(() -> ScriptRunner.load(script, Player.instance));
    }

    private static boolean visible(String name) {
        return GameHarness.onGl(() -> DrawableRegistry.instance.findByName(name).isRenderable());
    }
}
