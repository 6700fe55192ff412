/*
 * Turns one placed tile from level data into a game object or an enemy and places it. execute
 * tests the tile name against a chain of exact names, prefixes and substrings, and the first match
 * wins. A match sets either obj, for objects, pickups and barrels, or enemy, which
 * Enemy.createEnemy builds from a type code; direction and position are then applied to whichever
 * was made. The player start tile only records the default bounds and facing, and its position is
 * then freed. Any tile that matches nothing becomes a plain GameObject.
 */
package com.ice.snorms.progress;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Command;
import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.pickups.AchievementPickup;
import com.ice.snorms.pickups.ArmorPickup;
import com.ice.snorms.pickups.CartridgePickup;
import com.ice.snorms.pickups.CellPickup;
import com.ice.snorms.pickups.DamageBoostPickup;
import com.ice.snorms.pickups.DeflectorPickup;
import com.ice.snorms.pickups.FullLifePickup;
import com.ice.snorms.pickups.InvincibilityPickup;
import com.ice.snorms.pickups.InvisibilityPickup;
import com.ice.snorms.pickups.KeyPickup;
import com.ice.snorms.pickups.LifePickup;
import com.ice.snorms.pickups.MatrixPickup;
import com.ice.snorms.pickups.PelletPickup;
import com.ice.snorms.pickups.RandomBox;
import com.ice.snorms.pickups.RocketPickup;
import com.ice.snorms.pickups.SmallArmorPickup;
import com.ice.snorms.pickups.SmallLifePickup;
import com.ice.snorms.enemy.Barrel;
import com.ice.snorms.enemy.BarrelType;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.Barrier;
import com.ice.snorms.objects.Blocker;
import com.ice.snorms.objects.Button;
import com.ice.snorms.objects.CheckPoint;
import com.ice.snorms.objects.Conveyor;
import com.ice.snorms.objects.Door;
import com.ice.snorms.objects.Emitter;
import com.ice.snorms.objects.GameObject;
import com.ice.snorms.objects.Help;
import com.ice.snorms.objects.Lamp;
import com.ice.snorms.objects.LightSource;
import com.ice.snorms.objects.Pickable;
import com.ice.snorms.objects.Platform;
import com.ice.snorms.objects.PlatformBlock;
import com.ice.snorms.objects.SecretItem;
import com.ice.snorms.objects.SizedBox;
import com.ice.snorms.objects.SmallLamp;
import com.ice.snorms.objects.SolidPlatform;
import com.ice.snorms.objects.Spotlight;
import com.ice.snorms.objects.Teleporter;
import com.ice.snorms.objects.Wall;
import com.ice.unit.ai.CombatUnit;

import java.util.Map;

public class LevelObjectFactory extends Command {

    @Override
    public void execute(String levelName, String tileset, String tile, ShortVector3 position, Direction dir,
            Map<PropertyConfig, ValueConfig> props) {
        // The chain below sets at most one of these; the player start tile sets neither.
        CombatUnit enemy = null;
        Entity obj = null;

        // Only logs, so an out-of-range position still goes through the chain. A z from 41 to 80
        // passes here but is logged again after placement.
        if (position.z < 0 || position.z > 80) {
            Log2.logError("Invalid position " + position);
        }

        if (tile.equals("spaceship_01_grey")) {
            // A copy is stored because the original position is freed at the end of this call when
            // no object or enemy is made.
            Player.defaultBounds = position.copy4();
            Player.defaultFacing = dir;
        } else if (tile.equals("small_lamp_1")) {
            // Only some constructors receive levelName, such as RandomBox, the platforms, Button,
            // CheckPoint and the spawner Barriers; the rest get null as their first argument.
            obj = new SmallLamp(null, tileset, tile);
        } else if (tile.equals("small_armor")) {
            obj = new SmallArmorPickup(null, tileset, tile);
        } else if (tile.equals("small_life")) {
            obj = new SmallLifePickup(null, tileset, tile);
        } else if (tile.equals("big_life")) {
            obj = new LifePickup(null, tileset, tile);
        } else if (tile.equals("ammo_rocket")) {
            obj = new RocketPickup(null, tileset, tile);
        } else if (tile.equals("ammo_cell")) {
            obj = new CellPickup(null, tileset, tile);
        } else if (tile.equals("ammo_pelet")) {
            obj = new PelletPickup(null, tileset, tile);
        } else if (tile.equals("ammo_cartridge")) {
            obj = new CartridgePickup(null, tileset, tile);
        } else if (tile.equals("randombox")) {
            obj = new RandomBox(levelName, tileset, tile);
        } else if (tile.equals("bluekey")) {
            // All four key colours build the same KeyPickup class and differ only in the tile name
            // passed in.
            obj = new KeyPickup(null, tileset, tile);
        } else if (tile.equals("yellowkey")) {
            obj = new KeyPickup(null, tileset, tile);
        } else if (tile.equals("redkey")) {
            obj = new KeyPickup(null, tileset, tile);
        } else if (tile.equals("greenkey")) {
            obj = new KeyPickup(null, tileset, tile);
        } else if (tile.equals("pause")) {
            obj = new Wall(null, tileset, tile);
        } else if (tile.equals("blueprint")) {
            obj = new Conveyor(null, tileset, tile);
        } else if (tile.contains("neon")) {
            obj = new SizedBox(null, tileset, tile);
        } else if (tile.equals("redalert_light")) {
            obj = new LightSource(null, tileset, tile);
        } else if (tile.contains("computer")) {
            obj = new Barrier(null, tileset, tile);
        } else if (tile.startsWith("big_flame")) {
            obj = new Lamp(null, tileset, tile);
        } else if (tile.equals("sun_light")) {
            obj = new Spotlight(null, tileset, tile);
        } else if (tile.equals("platform_01")) {
            obj = new PlatformBlock(levelName,tileset, tile);
        } else if (tile.equals("platform_02")) {
            obj = new Platform(levelName,tileset, tile);
        } else if (tile.equals("platform_03")) {
            obj = new SolidPlatform(levelName,tileset, tile);  
        } else if (tile.equals("button_help")) {
            obj = new Help(null,tileset, tile);
        } else if (tile.startsWith("button")) {
            obj = new Button(levelName, tileset, tile);
        } else if (tile.startsWith("trigger_1")) {
            obj = new Pickable(null, tileset, tile);
        } else if (tile.startsWith("secret_passage")) {
            obj = new SecretItem(null, tileset, tile);
        } else if (tile.startsWith("invisible_")) {
            obj = new Blocker(null, tileset, tile);
        } else if (tile.startsWith("ref_")) {
            obj = new AchievementPickup(null, tileset, tile);
        } else if (tile.startsWith("door")) {
            obj = new Door(null, tileset, tile);
            // An extra blocker is built at the same spot, raised by 5 in z. It uses a copy, so the
            // door's own position, applied further down, is not shifted.
            Entity invisWall = new Blocker(levelName + "_iw", "items", "invisible_wall");
            invisWall.setPositionBox(position.copy4().addZ(5));
        } else if (tile.startsWith("full_armor")) {
            obj = new ArmorPickup(null, tileset, tile);
        } else if (tile.startsWith("full_life")) {
            obj = new FullLifePickup(null, tileset, tile);
        } else if (tile.startsWith("deflector")) {
            obj = new DeflectorPickup(null, tileset, tile);
        } else if (tile.startsWith("invisibility")) {
            obj = new InvisibilityPickup(null, tileset, tile);
        } else if (tile.startsWith("damageboost")) {
            obj = new DamageBoostPickup(null, tileset, tile);
        } else if (tile.startsWith("matrix")) {
            obj = new MatrixPickup(null, tileset, tile);
        } else if (tile.startsWith("invincibility")) {
            obj = new InvincibilityPickup(null, tileset, tile);
        } else if (tile.startsWith("teleport")) {
            obj = new Teleporter(null, tileset, tile);
        } else if (tile.startsWith("checkpoint")) {
            obj = new CheckPoint(levelName, tileset, tile);
        } else if (tile.startsWith("emitter_cube")) {
            obj = new Emitter(null, tileset, tile);
        } else if (tile.startsWith("brownie_")) {
            // Enemy tiles pass a type code and the props to Enemy.createEnemy. These are the same
            // codes the subclasses return from getEnemyType, for example ENMY_BROWNIE for
            // BrownieEnemy.
            enemy = Enemy.createEnemy("ENMY_BROWNIE", levelName, props);
        } else if (tile.startsWith("grownie_")) {
            enemy = Enemy.createEnemy("ENMY_GROWNIE", levelName, props);
        } else if (tile.startsWith("turret_03")) {
            // The turret_0N prefixes are distinct, so their order does not matter. 03 maps to
            // ENMY_UZITURRET, 02 to ENMY_MISSILETURRET, 01 to ENMY_LASERTURRET, and 04, further
            // down, to ENMY_RAILGUNTURRET.
            enemy = Enemy.createEnemy("ENMY_UZITURRET", levelName, props);
        } else if (tile.startsWith("turret_02")) {
            enemy = Enemy.createEnemy("ENMY_MISSILETURRET", levelName, props);
        } else if (tile.startsWith("turret_01")) {
            enemy = Enemy.createEnemy("ENMY_LASERTURRET", levelName, props);
        } else if (tile.startsWith("swapco_uzi")) {
            enemy = Enemy.createEnemy("ENMY_SCUZI", levelName, props);
        } else if (tile.startsWith("swapco_railgun")) {
            enemy = Enemy.createEnemy("ENMY_SCRAILGUN", levelName, props);
        } else if (tile.startsWith("swapco_shotgun")) {
            enemy = Enemy.createEnemy("ENMY_SCSHOTGUN", levelName, props);
        } else if (tile.startsWith("spirit_")) {
            enemy = Enemy.createEnemy("ENMY_SPIRIT", levelName, props);
        } else if (tile.startsWith("egg_")) {
            enemy = Enemy.createEnemy("ENMY_SMALL", levelName, props);
        } else if (tile.startsWith("friedegg_")) {
            enemy = Enemy.createEnemy("ENMY_SMALL2", levelName, props);
        } else if (tile.startsWith("bluecan_")) {
            enemy = Enemy.createEnemy("ENMY_BLUECAN", levelName, props);
        } else if (tile.startsWith("redcan_")) {
            enemy = Enemy.createEnemy("ENMY_REDCAN", levelName, props);
        } else if (tile.startsWith("fatman_")) {
            enemy = Enemy.createEnemy("ENMY_FATMAN", levelName, props);
        } else if (tile.startsWith("fatman2_")) {
            // A "fatman2_" tile does not start with "fatman_", so the earlier test does not catch
            // it first.
            enemy = Enemy.createEnemy("ENMY_FATMAN2", levelName, props);
        } else if (tile.startsWith("vile_")) {
            enemy = Enemy.createEnemy("ENMY_VILE", levelName, props);
        } else if (tile.startsWith("materialelemental_")) {
            enemy = Enemy.createEnemy("ENMY_ELMAT", levelName, props);
        } else if (tile.startsWith("fireelemental_")) {
            enemy = Enemy.createEnemy("ENMY_FIRELEMENTAL", levelName, props);
        } else if (tile.startsWith("darkelemental_")) {
            enemy = Enemy.createEnemy("ENMY_DARKELEMENTAL", levelName, props);
        } else if (tile.startsWith("smallsentry_")) {
            enemy = Enemy.createEnemy("ENMY_SMALLSENTRY", levelName, props);
        } else if (tile.startsWith("turret_04")) {
            enemy = Enemy.createEnemy("ENMY_RAILGUNTURRET", levelName, props);
        } else if (tile.startsWith("mobspawner")) {
            enemy = Enemy.createEnemy("ENMY_MOBSPAWNER", levelName, props);
        } else if (tile.startsWith("barrel_explosive")) {
            // Barrels are built directly, not through Enemy.createEnemy, and take the object
            // branch below. That branch overwrites their constructor facing with dir and applies
            // the props.
            obj = new Barrel(levelName, BarrelType.Explosive);
        } else if (tile.startsWith("barrel_poison")) {
            obj = new Barrel(levelName, BarrelType.Poison);
        } else if (tile.startsWith("barrel_fire")) {
            obj = new Barrel(levelName, BarrelType.Fire);
        } else if (tile.startsWith("spawner_")) {
            obj = new Barrier(levelName, tileset, tile);
        } else if (tile.startsWith("spawnerground_")) {
            // Like "fatman2_", "spawnerground_" does not start with "spawner_"; both map to
            // Barrier.
            obj = new Barrier(levelName, tileset, tile);
        } else {
            // Fallback for any unmatched tile, including "emerald_green" tiles, whose facing is
            // fixed after this chain.
            obj = new GameObject(null, tileset, tile);        
        }

        if (obj != null) {
            // Direction is set before position and properties. An emerald_green tile then has its
            // facing forced to East, whatever dir was.
            obj.getLevel().setDirection(dir);
            
            if (tile.startsWith("emerald_green")) {
            	obj.getLevel().setDirection(Direction.East);
            }
            
        	obj.setPositionBox(position);
            obj.setProperties(props);
            
            // Stricter than the entry check: a z above 40 is logged together with the object.
            if (position.z < 0 || position.z > 40) {
                Log2.logError("Invalid position " + obj);
            }
        } else if (enemy != null) {
            // A removed enemy gets no sound registration, direction or position.
            if (!enemy.isRemoved()) {
                GameEngine.instance.soundRegistry.addItem(enemy);

                enemy.getLevel().setDirection(dir);
                enemy.setPositionBox(position);
    
                if (position.z < 0 || position.z > 40) {
                    Log2.logError("Invalid position " + enemy);
                }
            }
        } else {
            // Reached only when nothing was created, for example for the player start tile, whose
            // position was copied before this free.
            position.free();
        }
    }

}
