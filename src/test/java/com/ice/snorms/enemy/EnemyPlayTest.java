package com.ice.snorms.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ice.combat.Missile;
import com.ice.core.Direction;
import com.ice.a.material.MaterialDef;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.a.draw.DrawableRegistry;
import com.ice.a.particle.Particle;
import com.ice.snorms.GameApp;
import com.ice.snorms.combat.spell.FireElementalBoss;
import com.ice.snorms.combat.spell.FireballCaster;
import com.ice.snorms.combat.spell.RockBall;
import com.ice.math.PhysicalEntity;
import com.ice.snorms.data.LevelSource;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.missiles.BulletShot;
import com.ice.snorms.missiles.SmallFireballMissile;
import com.ice.snorms.pickups.AmmoPickup;
import com.ice.snorms.pickups.SmallLifePickup;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.screens.LoadingScreen;
import com.ice.unit.ai.AiState;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

/**
 * Enemies in play: a level made of the player, one enemy and one pickup goes through the game's
 * loader and factories, and the engine's own update runs them. Later tests place more enemies the
 * way the loader does (LevelObjectFactory by tile name) into that level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnemyPlayTest {

    private static final String SPRITES = "<sprites>"
            + "<sprite id=\"player\" categoryName=\"spaceship\" imageName=\"spaceship_01_grey\" direction=\"North\" x=\"29\" y=\"49\" z=\"4\"/>"
            + "<sprite id=\"brownie_t\" categoryName=\"monsters\" imageName=\"brownie_1\" direction=\"South\" x=\"29\" y=\"41\" z=\"4\"/>"
            + "<sprite id=\"life_t\" categoryName=\"items\" imageName=\"small_life\" direction=\"South\" x=\"45\" y=\"45\" z=\"4\"/>"
            + "</sprites>";

    @BeforeClass
    public static void loadLevel() throws Exception {
        GameHarness.start();
        String xml;
        try (InputStream in = new GZIPInputStream(EnemyPlayTest.class.getResourceAsStream("/levels/episode1/e01m01-top.gz"))) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String level = xml.replaceAll("(?s)<sprites>.*</sprites>", SPRITES);
        GameHarness.onGl(() -> {
            LevelInfo info = new LevelInfo();
            LevelInfo base = LevelInfo.findByCodename("e01m01");
            info.id = base.id;
            info.order = base.order;
            info.recommendedLevel = base.recommendedLevel;
            info.codename = "test";
            info.saveSource = new LevelSource();
            info.saveSource.stream = new ByteArrayInputStream(level.getBytes(StandardCharsets.UTF_8));
            GameEngine.instance.levelSelection.setFolder("episode1");
            GameEngine.instance.levelSelection.setLevelName("e01m01-top");
            GameEngine.instance.saveGame.setScreen(info);
            GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
            GameApp.instance.setScreen(new com.ice.snorms.menu.GameScreen());
        });
        GameHarness.waitUntil(() -> Player.instance != null && GameEngine.instance.soundRegistry.size() > 0
                && GameEngine.instance.physicsWorld.getCurrent() instanceof com.ice.snorms.screens.GameScreen, 60);
        // The player outlives the enemies' fire (a lost life would end the level).
        GameHarness.onGl(() -> Player.instance.setInvincible(true));
    }

    /** The level's units, copied under the lock that their updates hold. */
    private static List<CombatUnit> units() {
        return GameHarness.onGl(() -> {
            synchronized (GameEngine.instance.soundRegistry.lock) {
                return new ArrayList<>(GameEngine.instance.soundRegistry.getItems());
            }
        });
    }

    private static int placed = 0;

    /** Places a tile as the level loader does and returns the enemy it made, once registered. */
    private static Enemy place(String tile, int x, int y) {
        String name = tile + "_" + (++placed);
        GameHarness.onGl(() -> {
            // Only the new enemy acts: the others stand still.
            for (CombatUnit u : units()) {
                u.deactivate();
            }
            GameEngine.instance.screenFactory.execute(name, "monsters", tile, ShortVector3.obtain(x, y, 4),
                    Direction.South, new java.util.HashMap<>());
        });
        GameHarness.waitUntil(() -> named(name) != null, 10);
        return GameHarness.onGl(() -> named(name));
    }

    /** The earlier tests' units leave the level. */
    private static void removeUnits() {
        GameHarness.onGl(() -> units().forEach(CombatUnit::remove));
        GameHarness.waitUntil(() -> GameEngine.instance.soundRegistry.getItems().isEmpty(), 10);
    }

    /** The level's particles and missiles, copied under the lock that their updates hold. */
    private static List<Particle> particles() {
        synchronized (GameEngine.instance.pathRegistry.lock) {
            return new ArrayList<>(GameEngine.instance.pathRegistry.getItems());
        }
    }

    private static Enemy named(String name) {
        return (Enemy) units().stream()
                .filter(u -> name.equals(u.getName())).findFirst().orElse(null);
    }

    private static long living(Class<?> type) {
        return GameHarness.onGl(() -> units().stream()
                .filter(u -> type.isInstance(u) && !u.isDead()).count());
    }

    private static boolean fromWeaponOf(Missile m, CombatUnit unit) {
        return m.getWeapon() != null && m.getWeapon().getUnit() == unit;
    }

    @Test
    public void a_levelOfPlayerEnemyAndPickupRunsTheEnemy() {
        List<CombatUnit> units = units();
        assertEquals(1, units.size());
        assertTrue(units.get(0) instanceof BrownieEnemy);
        BrownieEnemy brownie = (BrownieEnemy) units.get(0);
        assertNotNull(GameHarness.onGl(() -> DrawableRegistry.instance.all.stream()
                .filter(e -> e instanceof SmallLifePickup).findFirst().orElse(null)));
        // The brownie faces the player 8 units away: it sees the player, wakes and acts (walks or
        // fires at it).
        com.ice.core.Vector32 start = GameHarness.onGl(() -> brownie.getPosition().copy());
        GameHarness.waitUntil(() -> brownie.isAwake() && (brownie.getPosition().distanceTo(start) > 1
                || particles().stream()
                        .anyMatch(m -> m instanceof Missile && fromWeaponOf((Missile) m, brownie))), 30);
    }

    @Test
    public void b_enemyResistsItsDamageTypeTakesTheRestAndDiesDroppingLoot() {
        FireElementalBoss boss = (FireElementalBoss) place("fireelemental_1", 29, 33);
        GameHarness.onGl(() -> {
            SmallFireballMissile fire = new SmallFireballMissile();
            fire.setWeapon(Player.instance.getCurrentWeapon());
            float before = boss.getHealth();
            boss.onHit(fire, -1f);
            // The fire elemental shrugs off the player's fire every time ...
            assertEquals(before, boss.getHealth(), 0f);
            BulletShot bullet = new BulletShot();
            bullet.setWeapon(Player.instance.getCurrentWeapon());
            boss.onHit(bullet, -1f);
            // ... but not bullets.
            assertTrue(boss.getHealth() < before);
        });
        // A Swapco trooper takes a bullet less its armor (STAT_RES 10), dies, stays as a corpse
        // and drops cartridges more often than not.
        boolean dropped = false;
        for (int i = 0; i < 30 && !dropped; i++) {
            Enemy trooper = place("swapco_uzi_1", 45, 41);
            dropped = GameHarness.onGl(() -> {
                long ammoBefore = DrawableRegistry.instance.all.stream().filter(e -> e instanceof AmmoPickup).count();
                BulletShot bullet = new BulletShot();
                bullet.setWeapon(Player.instance.getCurrentWeapon());
                float before = trooper.getHealth();
                trooper.onHit(bullet, -1f);
                assertEquals(bullet.getPower() * 0.9f, before - trooper.getHealth(), 0.01f);
                while (!trooper.isDead()) {
                    trooper.onHit(bullet, -1f);
                }
                assertTrue(GameEngine.instance.soundRegistry.getItems().contains(trooper));
                return DrawableRegistry.instance.all.stream().filter(e -> e instanceof AmmoPickup).count() > ammoBefore;
            });
        }
        assertTrue(dropped);
        GameHarness.frames(5);
    }

    @Test
    public void c_spawnerHatchesMobs() {
        long before = living(BrownieEnemy.class);
        MobSpawner spawner = (MobSpawner) place("mobspawner_1", 37, 41);
        GameHarness.waitUntil(() -> units().stream()
                .filter(u -> u instanceof BrownieEnemy && !u.isDead()).count() > before, 40);
        assertTrue(spawner.isAwake());
    }

    @Test
    public void d_bossWakesAndAttacks() {
        // The boss stands where the level's brownie stood, facing the player 8 units away.
        removeUnits();
        FireElementalBoss boss = (FireElementalBoss) place("fireelemental_1", 29, 41);
        GameHarness.onGl(() -> boss.activate());
        GameHarness.waitUntil(() -> boss.isAwake() && particles().stream()
                .anyMatch(m -> m instanceof Missile && fromWeaponOf((Missile) m, boss)), 40);
    }

    @Test
    public void f_enemiesKeepOutOfWallsAndFloors() {
        Enemy brownie = place("brownie_1", 5, 33);
        GameHarness.onGl(() -> {
            brownie.deactivate();
            // A path step into the wall (map tile 0, units 0..3) is refused.
            brownie.moveTo(com.ice.core.Vector32.of(2, 33, 4));
            assertEquals(5f, brownie.getPosition().x, 0f);
            // Forces push it against the wall and down into the floor (cubes up to z 3).
            brownie.applyForce(new com.ice.math.Force(com.ice.core.Vector32.of(-1, 0, -1), 0.9f));
        });
        GameHarness.frames(60);
        GameHarness.onGl(() -> {
            assertTrue(brownie.getPosition().x >= 4f);
            assertTrue(brownie.getPosition().z >= 4f);
        });
    }

    @Test
    public void g_shotsHurtTheUnitTheyHit() {
        int px = GameHarness.onGl(() -> (int) Player.instance.getPosition().x);
        int py = GameHarness.onGl(() -> (int) Player.instance.getPosition().y);
        Enemy brownie = place("brownie_1", px + 6, py - 2);
        GameHarness.onGl(() -> Player.instance.setInvincible(false));
        float life = GameHarness.onGl(() -> Player.instance.getHealth());
        // The brownie's gun fires at the player and its bullets hurt the player ...
        GameHarness.waitUntil(() -> {
            brownie.weapons.get(0).setTarget(Player.instance);
            return Player.instance.getHealth() < life;
        }, 20);
        GameHarness.onGl(() -> Player.instance.setInvincible(true));
        // ... and the player's bullets hurt the brownie.
        float health = GameHarness.onGl(() -> brownie.getHealth());
        GameHarness.waitUntil(() -> {
            Player.instance.getCurrentWeapon().setTarget(brownie);
            return brownie.getHealth() < health;
        }, 20);
    }

    @Test
    public void e_vileRevivesACorpse() {
        // No other corpse or unit draws the vile's ball.
        removeUnits();
        Enemy corpse = place("brownie_1", 13, 37);
        GameHarness.onGl(() -> corpse.takeDamage(Float.MAX_VALUE, true));
        Vile vile = (Vile) place("vile_1", 17, 41);
        GameHarness.onGl(() -> vile.activate());
        assertTrue(GameHarness.onGl(() -> corpse.isDead() && corpse.canRevive()));
        GameHarness.waitUntil(() -> !corpse.isDead(), 60);
        assertFalse(vile.isDead());
        // The revived brownie fights again: it is awake and takes damage.
        assertTrue(GameHarness.onGl(() -> {
            float health = corpse.getHealth();
            corpse.takeDamage(1f, false);
            return corpse.getState() != AiState.Dead && corpse.isAwake() && corpse.getHealth() < health;
        }));
    }

    @Test
    public void h_aMiniBossEndsItselfOnceBelowTwoThirdsOfItsHealth() throws Exception {
        FireElementalBoss boss = (FireElementalBoss) place("fireelemental_1", 29, 33);
        // what the level property Specials "miniboss" sets
        Field miniBoss = FireElementalBoss.class.getDeclaredField("isMiniBoss");
        miniBoss.setAccessible(true);
        miniBoss.setBoolean(boss, true);
        GameHarness.onGl(() -> boss.takeDamage(boss.getMaxHealth() * 0.4f, true));
        GameHarness.waitUntil(() -> boss.isDead(), 10);
        // its self-destruct throws one ring of four fireballs (one may burst at once on a wall),
        // and only one ring
        Set<Object> fireballs = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            fireballs.addAll(GameHarness.onGl(() -> particles().stream()
                    .filter(m -> m instanceof FireballCaster).collect(Collectors.toList())));
        }
        assertTrue(fireballs.size() > 0 && fireballs.size() <= 4);
    }

    @Test
    public void i_lavaTakesItsHitPointsOnceFromThePlayerAndHalfOfThemFromAnEnemy() {
        Enemy brownie = place("brownie_1", 21, 37);
        float[] lost = GameHarness.onEngine(() -> {
            MaterialDef lava = GameEngine.instance.assetManager.getMaterial("lava");
            Player player = Player.instance;
            player.setInvincible(false);
            player.setArmor(0);
            float life = player.getHealth();
            float health = brownie.getHealth();
            player.canEnterCell(lava, null);
            brownie.canEnterCell(lava, null);
            player.setInvincible(true);
            return new float[] {lava.hitPoint, life - player.getHealth(), health - brownie.getHealth()};
        });
        assertTrue(lost[0] > 0);
        assertEquals(lost[0], lost[1], 0.001f);
        assertEquals(lost[0] / 2, lost[2], 0.001f);
    }

    @Test
    public void j_aBlastPushesThePlayerWhereAPlainShotWouldMiss() throws Exception {
        // every shot that is not a blast now misses the player
        Field hitChance = Unit.class.getDeclaredField("hitChance");
        hitChance.setAccessible(true);
        hitChance.setInt(Player.instance, 100);
        Field forces = PhysicalEntity.class.getDeclaredField("forces");
        forces.setAccessible(true);
        boolean pushed = false;
        // a unit is pushed at most once in a while, so the blast is tried again for a few seconds
        for (int i = 0; i < 30 && !pushed; i++) {
            pushed = GameHarness.onEngine(() -> {
                RockBall blast = new RockBall();
                blast.setPosition(Player.instance.getCenter().copy().addX(2));
                List<?> pending = (List<?>) forces.get(Player.instance);
                int before = pending.size();
                Player.instance.onHit(blast, 1f);
                return pending.size() > before;
            });
            GameHarness.frames(10);
        }
        hitChance.setInt(Player.instance, 2);
        assertTrue(pushed);
    }
}
