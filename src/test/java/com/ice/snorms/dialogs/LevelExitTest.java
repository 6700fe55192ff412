/*
 * Plays the first level to its exit and checks the results, the save and the menus afterwards. The
 * test kills one enemy, hurts the player and waits out a second of play. It then sends the exit
 * the same touch event the player's contact would. The end-level screen opens over the main menu.
 * The save file is read right after the count-up ends, and again through the main menu and the map
 * selection once the results close. find looks entities up by exact class in the drawable
 * registry.
 */
package com.ice.snorms.dialogs;

import com.badlogic.gdx.Gdx;
import com.ice.a.draw.DrawableRegistry;
import com.ice.core.ObjectStack;
import com.ice.engine.Entity;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.EntityKind;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.enemy.BrownieEnemy;
import com.ice.snorms.i.menus.EndLevelScreen;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.MenuSteps;
import com.ice.snorms.objects.Pickable;
import com.ice.unit.ai.Unit;
import com.lorvovia.desktop.GameHarness;
import com.lorvovia.util.Language;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The first level's exit (a trigger whose map script is "endLevel 1"): the end-level screen counts
 * the kills, the save then holds the level completed, the life the player left with and the next
 * level open on the map, and the main menu under the results already reads the settled results.
 */
public class LevelExitTest {

    @Test
    public void theExitShowsTheCountsAndTheSaveOpensTheNextLevel() {
        LevelSteps.firstLevel();
        // one of the level's six enemies dies
        Unit brownie = (Unit) find(BrownieEnemy.class);
        // 1e7 damage kills the brownie in one call.
        GameHarness.onGl(() -> brownie.takeDamage(1e7f, true));
        float life = GameHarness.onGl(() -> {
            // The player's health after the hit is kept as a float; its text must show up as the
            // save's life element.
            Player.instance.takeDamage(9f, true);
            return Player.instance.getHealth();
        });
        assertTrue(life < 100f);
        // a second of play at least: a save with no time played is a first run, whose map select
        // starts the first level at once
        GameHarness.waitUntil(() -> System.currentTimeMillis() - GameEngine.instance.startTimeMillis >= 1000, 5);

        // In the first level the exit is the entity whose class is Pickable.
        Entity exit = find(Pickable.class);
        GameHarness.onGl(() -> {
            // The player goes in a one-slot ObjectStack inside a Sprite event, as with any touch.
            ObjectStack<PoolHolder> self = new ObjectStack<PoolHolder>(PoolHolder.class, 1);
            self.push(Player.instance);
            exit.handleEvent(new EntityDescriptor(EntityKind.Sprite, self, null));
        });
        // The exit leads back to the main menu, and the results open in its primary controls.
        GameHarness.waitUntil(() -> GameHarness.screen() instanceof MainScreen2, 10);
        MainScreen2 menu = (MainScreen2) GameHarness.screen();
        EndLevelScreen results = MenuSteps.opened(menu.primaryControls, EndLevelScreen.class);
        // the first Next ends the count-up at once
        GameHarness.tap(GameHarness.findIn(results, Language.get("end_next")));
        // After the count-up, the results show 16 %.
        GameHarness.waitUntil(() -> GameHarness.findIn(results, "16 %") != null, 5);
        assertNotNull(GameHarness.findIn(results, Language.get("end_besttime")));

        // By the time the results show, the save has already been written, so the file is read
        // directly.
        String save = Gdx.files.local("save.xml").readString();
        assertTrue(save, save.contains("<map id=\"1\" discovered=\"true\" discoveredHard=\"false\" completed=\"true\""));
        assertTrue(save, save.contains("<map id=\"2\" discovered=\"true\""));
        // life is a float, so its string form must match exactly what the save wrote.
        assertTrue(save, save.contains("<life>" + life + "</life>"));

        GameHarness.tap(GameHarness.findIn(results, Language.get("end_next")));
        // The second Next closes the results.
        MenuSteps.closed(menu.primaryControls);
        GameHarness.waitUntil(() -> !menu.playMenu.hasActions() && !menu.statsPanel.hasActions(), 10);
        // a save with no time played before this level: the play time the level settled shows Weapons
        assertNotNull(GameHarness.findIn(menu.statsPanel, Language.get("main_weapons")));
        GameHarness.tap(GameHarness.findIn(menu.playMenu, Language.get("main_play")));
        MapSelectScreen map = MenuSteps.opened(menu.primaryControls, MapSelectScreen.class);
        // Map selection for the first level now offers a full replay as well as Play.
        assertNotNull(GameHarness.findIn(map, Language.get("map_replayFull")));
        assertNotNull(GameHarness.findIn(map, Language.get("map_play")));
    }

    /**
     * Matches the exact class, not subclasses. It returns the first such entity in registry order,
     * or null when there is none.
     */
    private static Entity find(Class<?> type) {
        return GameHarness.onGl(() -> {
            for (Entity entity : DrawableRegistry.instance.all) {
                if (entity.getClass() == type) {
                    return entity;
                }
            }
            return null;
        });
    }
}
