/*
 * Starts levels the way the map select does, through LevelInfo and a LoadingScreen, or through
 * MenuCommandHandler for the extra maps. It then waits for a new WorldMap and a current
 * GameScreen. One test checks e01m01's size, cube heights, textures, player start and sprite
 * counts. The other loads every level and the four extra maps and checks that each has width and
 * sprites.
 */
package com.ice.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ice.a.draw.DrawableRegistry;
import com.ice.engine.GameEngine;
import com.ice.snorms.MenuCommandHandler;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.Door;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.screens.LoadingScreen;
import com.lorvovia.desktop.GameHarness;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps loaded through the game's own loader: the loading state reads the level file and builds the
 * world map with its tiles and objects.
 */
public class MapLoadTest {

    /** Starts a level as the map select does and waits until the loader has built its map. */
    private static void load(Runnable start) {
        GameHarness.start();
        // Kept so the wait can tell the new map from the old one; otherwise a map left by an
        // earlier load would end the wait at once.
        WorldMap before = GameHarness.onGl(() -> WorldMap.instance);
        GameHarness.onGl(start);
        // Waits, within a limit of 60, for both a different map instance and a current GameScreen.
        GameHarness.waitUntil(() -> WorldMap.instance != before && GameEngine.instance.physicsWorld.getCurrent() instanceof GameScreen, 60);
    }

    private static void level(String codename) {
        load(() -> {
            // The level is chosen before the loading screen becomes current, so the loader reads
            // that level.
            GameEngine.instance.saveGame.setScreen(LevelInfo.findByCodename(codename));
            GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
        });
    }

    @Test
    public void theFirstMapLoadsWithItsTilesAndObjects() {
        level("e01m01");
        GameHarness.onGl(() -> {
            WorldMap map = WorldMap.instance;
            assertEquals(40, map.mapSize.getWidth());
            assertEquals(24, map.mapSize.getHeight());
            // Four cubes a tile: the wall at the corner stands high, the room's floor is low.
            assertFalse(map.isEmpty(1, 1, 20));
            assertFalse(map.isEmpty(29, 49, 2));
            assertTrue(map.isEmpty(29, 49, 8));
            assertEquals("wall_grey", map.getCubeTexture(1, 1, 0).getType());
            assertEquals("floor_metal", map.getCubeTexture(29, 49, 0).getType());
            // The sprites: the player at its start, a door and six monsters.
            assertEquals(29, Player.instance.getPosition().x, 4);
            assertEquals(49, Player.instance.getPosition().y, 4);
            assertEquals(1, DrawableRegistry.instance.all.stream().filter(e -> e instanceof Door).count());
            assertEquals(1, DrawableRegistry.instance.all.stream().filter(e -> e instanceof KeyPickup).count());
            assertEquals(6, DrawableRegistry.instance.all.stream().filter(e -> e instanceof Enemy).count());
        });
    }

    @Test
    public void everyLevelAndExtraMapLoads() {
        GameHarness.start();
        List<String> loaded = new ArrayList<>();
        for (String codename : GameHarness.onGl(() -> new ArrayList<>(LevelInfo.getAll().keySet()))) {
            level(codename);
            // Records true only when the map has a width and the registry holds more than one
            // drawable.
            loaded.add(codename + ":" + GameHarness.onGl(() -> WorldMap.instance.mapSize.getWidth() > 0 && DrawableRegistry.instance.all.size() > 1));
        }
        for (String id : new String[]{"fortress", "island", "lavasewage", "pyramid"}) {
            load(() -> MenuCommandHandler.loadExtraLevel(id));
            loaded.add(id + ":" + GameHarness.onGl(() -> WorldMap.instance.mapSize.getWidth() > 0 && DrawableRegistry.instance.all.size() > 1));
        }
        // Sorted first, so the order in which LevelInfo returns its levels does not matter.
        assertEquals("[e01m01:true, e01m02:true, e02m02:true, e03m01:true, fortress:true, island:true, lavasewage:true, pyramid:true]",
                loaded.stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
    }
}
