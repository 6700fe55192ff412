/*
 * Plays the first level through the real input paths. Each test enters the level with
 * LevelSteps.firstLevel, then acts through key events sent to the input processor, a held finger
 * from LevelSteps.finger or taps in view coordinates. It then polls the player, the view or the
 * shadow map for the effect. Cheat codes go through the helper cheat: it types the code, opens the
 * menu, waits for the effect and returns to the level. Game objects are read and changed only
 * inside GameHarness.onGl.
 */
package com.ice.snorms.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.ice.a.draw.Rect;
import com.ice.controller.TouchInput;
import com.ice.a.draw.BatchCanvas;
import com.ice.a.draw.DrawableRegistry;
import com.ice.engine.GameEngine;
import com.ice.lighting.WorldMap;
import com.ice.snorms.hud.HudRenderer;
import com.ice.unit.ai.CombatUnit;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.IntroScreen;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

/**
 * A level played as a player plays it: started from the main menu, steered with the keys bound
 * in the options.
 */
public class PlayLevelTest {

    @Test
    public void aNewPlayerGoesFromTheMainMenuThroughTheStoryIntoTheFirstLevel() {
        LevelSteps.firstLevel();
        // firstLevel waited on the physics world's screens GameScreen; the app itself shows the
        // menu GameScreen.
        assertTrue(GameHarness.screen() instanceof com.ice.snorms.menu.GameScreen);
        GameHarness.onGl(() -> {
            // The first level's map is 40 tiles wide.
            assertEquals(40, WorldMap.instance.mapSize.getWidth());
            // The value is non-null only when the unit registry holds units, so this asserts that
            // the level's monsters were loaded.
            assertNotNull(GameEngine.instance.soundRegistry.getItems().isEmpty() ? null : "monsters");
            assertTrue(DrawableRegistry.instance.all.contains(Player.instance));
            // The frame timer's owner is the player itself.
            assertTrue(GameEngine.instance.frameTimer.getOwner() == Player.instance);
            assertTrue(GameEngine.instance.drawContext.getState() instanceof HudRenderer);
            // The world and the HUD are drawn over the whole view, not a part of it.
            assertEquals((int) BatchCanvas.camera.viewportWidth, GameEngine.instance.viewport.getSize().getWidth());
        });
    }

    @Test
    public void theArrowKeysMoveThePlayerAndTheViewFollows() {
        LevelSteps.firstLevel();
        float y = GameHarness.onGl(() -> Player.instance.getPosition().y);
        // The view's start position is taken before the move, to compare later.
        int viewY = GameHarness.onGl(() -> view().y);
        // The key goes straight to the input processor, as the window would send it, and stays
        // down for 30 ticks.
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.DOWN));
        LevelSteps.ticks(30);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.DOWN));
        // Holding DOWN must raise y by more than 2 units.
        assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().y) > y + 2);
        // The view follows after the player, so it is checked only after 30 more ticks.
        LevelSteps.ticks(30);
        assertTrue(GameHarness.onGl(() -> view().y) > viewY);
        // Space is the action key: the player jumps.
        float z = GameHarness.onGl(() -> Player.instance.getPosition().z);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.SPACE));
        // Z must rise by more than 1 before the wait ends; the key is released only afterwards.
        GameHarness.waitUntil(() -> Player.instance.getPosition().z > z + 1, 5);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.SPACE));
    }

    @Test
    public void aFingerOnTheVirtualStickMovesThePlayerAndTheJumpButtonJumps() {
        LevelSteps.firstLevel();
        // The finally lifts the finger even when an assertion fails, so the proxy does not report
        // a touch to later tests.
        try {
            float x = GameHarness.onGl(() -> Player.instance.getPosition().x);
            Rect stick = GameController.joystickArea;
            // 40 units right of the stick's centre: a stick at x 20 and width 100 gets a finger at
            // 110, which pushes it right, so x must grow.
            LevelSteps.finger(new int[]{stick.x + stick.width / 2 + 40, stick.y + stick.height / 2});
            LevelSteps.ticks(30);
            LevelSteps.finger(null);
            assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().x) > x + 2);
            float z = GameHarness.onGl(() -> Player.instance.getPosition().z);
            Rect jump = GameController.actionButton;
            // The finger stays on the jump button until the player rises; the finally lifts it.
            LevelSteps.finger(new int[]{jump.x + jump.width / 2, jump.y + jump.height / 2});
            GameHarness.waitUntil(() -> Player.instance.getPosition().z > z + 1, 5);
        } finally {
            LevelSteps.finger(null);
        }
    }

    @Test
    public void aCheatCodeTypedInPlayIsAppliedWhenTheMenuPausesPlay() {
        LevelSteps.firstLevel();
        // "SNFA" fills every ammo and the armor, which the first level starts without.
        assertEquals(0, (int) GameHarness.onGl(() -> Player.instance.getEnergyAmmo().getValue()));
        cheat("snfa", () -> Player.instance.getEnergyAmmo().getValue() == Player.instance.getEnergyAmmo().getMaxValue()
                && Player.instance.getArmor() > 0);
    }

    @Test
    public void theFullLightCodeLightsTheWholeMapAndTypedAgainBringsBackTheLevelsOwnLight() {
        LevelSteps.firstLevel();
        // The pixmap is kept as an object; later reads see it change in place.
        Pixmap shadows = GameHarness.onGl(() -> WorldMap.instance.shadowMap.pixmap);
        // A shadowed spot of the map: its shadow pixel is not transparent.
        int[] spot = GameHarness.onGl(() -> {
            for (int x = 0; x < shadows.getWidth(); x++) {
                for (int y = 0; y < shadows.getHeight(); y++) {
                    // Pixmap.getPixel returns RGBA8888, so the low byte is alpha; the first pixel
                    // with alpha above 0 is a shadowed spot.
                    if ((shadows.getPixel(x, y) & 0xff) > 0) {
                        // x, y and the whole pixel are kept, to check later that the original
                        // returns exactly.
                        return new int[] {x, y, shadows.getPixel(x, y)};
                    }
                }
            }
            return null;
        });
        assertNotNull(spot);
        // Typing the code once must clear the spot's alpha; typing it a second time must bring
        // back the exact first pixel.
        cheat("snbeholdl", () -> (shadows.getPixel(spot[0], spot[1]) & 0xff) == 0);
        cheat("snbeholdl", () -> shadows.getPixel(spot[0], spot[1]) == spot[2]);
    }

    @Test
    public void aTapWhereAnEnemyIsDrawnMakesItThePlayersTarget() {
        LevelSteps.firstLevel();
        // get() throws when no unit is named egg_a, so the test needs the first level to hold one.
        CombatUnit egg = GameHarness.onGl(() -> GameEngine.instance.soundRegistry.getItems().stream()
                .filter(u -> "egg_a".equals(u.getName())).findFirst().get());
        GameHarness.onGl(() -> {
            Rect clip = view();
            Rect box = egg.getRenderBox();
            // The render box centre minus the view origin, divided by the scale: box x 300, width
            // 20, clip x 100 and scale 2 give (310 − 100) / 2 = 105.
            int x = (int) ((box.x + box.width / 2 - clip.x) / TouchInput.scale);
            int y = (int) ((box.y + box.height / 2 - clip.y) / TouchInput.scale);
            // A touchDown and a touchUp on pointer 0, button 0, at one point make a tap.
            Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
            Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
            return null;
        });
        GameHarness.waitUntil(() -> Player.instance.getHeldEntity() == egg, 5);
    }

    /** The view's place in the world, which the renderer draws with. */
    private static Rect view() throws Exception {
        // clipRect is a private field of MapRenderer, read by reflection from the engine's
        // viewport object.
        java.lang.reflect.Field clip = com.ice.control.MapRenderer.class.getDeclaredField("clipRect");
        clip.setAccessible(true);
        return (Rect) clip.get(GameEngine.instance.viewport);
    }

    /**
     * Types a cheat code in play, opens the menu, which pauses play so that the cheat listener
     * reads what was typed, waits for the code's effect and goes back to play, as the menu's back
     * key does.
     */
    private static void cheat(String code, java.util.function.BooleanSupplier effect) {
        // All characters are typed in a single GL call, one keyTyped each, before any tick passes.
        GameHarness.onGl(() -> {
            for (char c : code.toCharArray()) {
                Gdx.input.getInputProcessor().keyTyped(c);
            }
        });
        // the menu opens 30 ticks after it last opened at the earliest
        LevelSteps.ticks(31);
        // Escape opens the menu, and the pause lets the cheat listener apply the code.
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.waitUntil(effect, 10);
        // The menu ends on an IntroScreen; its onEnter is called just as the back key would.
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof IntroScreen, 10);
        GameHarness.onGl(() -> ((IntroScreen) GameHarness.screen()).onEnter());
        // Waits until the controller is running again, so the next step or cheat starts in play.
        LevelSteps.firstLevel();
    }
}
