/*
 * Plays the first level once for the whole class and checks its objects through find and touch.
 * find scans DrawableRegistry.all under its lock for the one entity of an exact class. touch gives
 * that entity, on the GL thread, a Sprite descriptor holding the player. Each test then runs the
 * level with LevelSteps.ticks or GameHarness.waitUntil and reads the outcome from the world map,
 * the registry, the player or the script handler. All tests share one level, so changes such as a
 * taken key, an open door or spent money stay for the next test.
 */
package com.ice.snorms.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.a.draw.DrawableRegistry;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.EntityKind;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.lighting.WorldMap;
import com.ice.snorms.background.LevelSteps;
import com.ice.snorms.enemy.Barrel;
import com.ice.snorms.enemy.FriedEggEnemy;
import com.ice.snorms.enemy.RedCan;
import com.ice.snorms.level.Player;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.popup.CheckpointBox;
import com.ice.snorms.popup.LocalizedHelpBox;
import com.ice.snorms.popup.MessageBox;
import com.ice.unit.ai.Unit;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The objects of the first level (levels/episode1/e01m01) in play: each is touched with the event
 * the engine sends an entity the player overlaps (Entity.refreshSpriteGroup), and the game's loop
 * runs what follows.
 */
public class LevelObjectsTest {

    @BeforeClass
    public static void play() {
        LevelSteps.firstLevel();
    }

    @Test
    public void theRedDoorOpensOnlyWithTheRedKey() {
        Entity door = find(Door.class);
        // Without a key the door shows a MessageBox and stays: ten ticks later tile (29, 29) is
        // still at height 7, and the door is still registered.
        touch(door);
        assertTrue(GameHarness.onGl(() -> GameEngine.instance.scriptHandler.getSubScreen() instanceof MessageBox));
        LevelSteps.ticks(10);
        assertEquals(7, (int) GameHarness.onGl(() -> WorldMap.instance.getHeight(29, 29)));
        assertTrue(GameHarness.onGl(() -> DrawableRegistry.instance.all.contains(door)));

        touch(find(KeyPickup.class));
        // The key just touched is the player's first pickup, and it is red.
        assertEquals("red", GameHarness.onGl(() -> Player.instance.getPickups().get(0).getColorName()));
        touch(door);
        // the door script lowers the door tiles to the floor
        GameHarness.waitUntil(() -> WorldMap.instance.getHeight(29, 29) == 3, 5);
        // Once open, the door is gone from the registry.
        assertFalse(GameHarness.onGl(() -> DrawableRegistry.instance.all.contains(door)));
    }

    @Test
    public void aPaidCheckpointIsWhereThePlayerComesBackAfterDying() {
        // With money at 1000, the checkpoint's price shows as the drop to 850.
        GameHarness.onGl(() -> GameEngine.instance.saveGame.getSaveGame().money = 1000);
        touch(find(CheckPoint.class));
        assertTrue(GameHarness.onGl(() -> CheckpointBox.isShowing()));
        // the menu key pays for it (GameController.openControllerMenu, which lets a level run 30
        // ticks first)
        LevelSteps.ticks(31);
        // Key down and key up are sent two ticks apart through the current input processor, as a
        // held press would be.
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE));
        LevelSteps.ticks(2);
        GameHarness.onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE));
        GameHarness.waitUntil(() -> Player.instance.checkpoint != null, 5);
        assertEquals(850, GameHarness.onGl(() -> GameEngine.instance.saveGame.getSaveGame().money).intValue());

        // The damage kills the player, who comes back at the checkpoint, (41, 37), with 100 health
        // and the checkpoint cleared.
        GameHarness.onGl(() -> Player.instance.takeDamage(500f, true));
        GameHarness.waitUntil(() -> Player.instance.getPrimaryPool().x == 41 && Player.instance.getPrimaryPool().y == 37, 10);
        assertEquals(100f, GameHarness.onGl(() -> Player.instance.getHealth()), 0f);
        assertTrue(GameHarness.onGl(() -> Player.instance.checkpoint == null));
    }

    @Test
    public void anExplodingBarrelHurtsWhatIsNearAndSparesWhatIsFar() {
        Unit barrel = (Unit) find(Barrel.class);
        Unit near = (Unit) find(FriedEggEnemy.class);
        Unit far = (Unit) find(RedCan.class);
        // Only the near enemy is moved beside the barrel; the RedCan stays where the map placed
        // it.
        GameHarness.onGl(() -> near.setPositionBox(ShortVector3.obtain(27, 17, 4)));
        float farHealth = GameHarness.onGl(() -> far.getHealth());
        // The barrel's blast must kill the near enemy and leave the far one's health exactly as it
        // was.
        GameHarness.onGl(() -> barrel.takeDamage(100f, false));
        GameHarness.waitUntil(() -> near.isDead(), 5);
        assertTrue(GameHarness.onGl(() -> barrel.isDead()));
        assertEquals(farHealth, GameHarness.onGl(() -> far.getHealth()), 0f);
    }

    @Test
    public void theHelpSignRunsItsMapScript() {
        // levels/episode1/e01m01: <onEnter>help 1</onEnter>
        touch(find(Help.class));
        GameHarness.waitUntil(() -> GameEngine.instance.scriptHandler.getSubScreen() instanceof LocalizedHelpBox, 5);
    }

    @Test
    public void aLiftBesideAWallRisesToTheTopOfTheWallWhenUsed() {
        // placed as the map places its sprites, facing the wall that holds the door (height 7)
        GameHarness.onGl(() -> GameEngine.instance.screenFactory.execute("lift", "objects", "platform_02",
                ShortVector3.obtain(13, 25, 4), Direction.South, new HashMap<PropertyConfig, ValueConfig>()));
        // Found by the name passed to execute.
        Entity lift = GameHarness.onGl(() -> DrawableRegistry.instance.findByName("lift"));
        // the player stands on it, clear of the wall (from y 28), and rides up with it
        GameHarness.onGl(() -> Player.instance.setPositionBox(ShortVector3.obtain(14, 25, 5)));
        // Waits until the lift carries the player before noting the player's height.
        GameHarness.waitUntil(() -> Player.instance.getSupporter() == lift, 5);
        float playerZ = GameHarness.onGl(() -> Player.instance.getPosition().z);
        GameHarness.onGl(() -> lift.fireClick());
        // a step of 1/20 of a unit every second tick: a unit in 40 ticks
        LevelSteps.ticks(60);
        assertTrue(GameHarness.onGl(() -> lift.getPosition().z) > 5f);
        assertTrue(GameHarness.onGl(() -> Player.instance.getPosition().z) > playerZ + 0.9f);
    }

    @Test
    public void aLitLampsLightJoinsTheMapsLighting() {
        // levels/episode1/e01m01: <Activated>true</Activated>
        SmallLamp lamp = (SmallLamp) find(SmallLamp.class);
        // The light joins inputSystem's items only after some frames, so this waits for it.
        GameHarness.waitUntil(() -> GameEngine.instance.inputSystem.getItems().contains(lamp.light), 5);
        // one light, though the lamp is both Activated and switched on at set-up
        LevelSteps.ticks(8);
        // Counts lights at the same centre as the lamp's light; two would mean the lamp added its
        // light twice.
        assertEquals(1, (long) GameHarness.onGl(() -> GameEngine.instance.inputSystem.getItems().stream()
                .filter(light -> light.getCenter() != null && light.getCenter().equalsVector(lamp.light.getCenter())).count()));
    }

    /** The one entity of this class in the level. */
    static Entity find(Class<?> type) {
        Entity found = GameHarness.onGl(() -> {
            synchronized (DrawableRegistry.instance.lock) {
                for (Entity entity : DrawableRegistry.instance.all) {
                    // An exact class match, so subclasses are skipped and the first entity found
                    // is returned.
                    if (entity.getClass() == type) {
                        return entity;
                    }
                }
            }
            return null;
        });
        // Fails with the class name when the level has no such entity.
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /** The event an entity gets when the player comes to overlap it. */
    static void touch(Entity entity) {
        GameHarness.onGl(() -> {
            // A stack of capacity 1 holding only the player, the one overlapping holder the event
            // names.
            ObjectStack<PoolHolder> self = new ObjectStack<PoolHolder>(PoolHolder.class, 1);
            self.push(Player.instance);
            entity.handleEvent(new EntityDescriptor(EntityKind.Sprite, self, null));
        });
    }
}
