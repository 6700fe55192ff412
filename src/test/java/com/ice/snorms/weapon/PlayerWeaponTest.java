package com.ice.snorms.weapon;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.LevelSource;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.screens.LoadingScreen;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayerWeaponTest {

    static final String[] ALL = {"WEAP_GUN", "WEAP_SHOTGUN", "WEAP_LASER", "WEAP_MISSILE", "WEAP_GRENADE", "WEAP_ARTILLERY",
            "WEAP_MINIGUN", "WEAP_RIFLE", "WEAP_DOUBLESHOTGUN", "WEAP_BOUNCINGLASER", "WEAP_FRAGMISS", "WEAP_BOMBARDMENT",
            "WEAP_RAILGUN", "WEAP_CHAINLIGHT"};

    @BeforeClass
    public static void level() {
        GameHarness.start();
        GameHarness.onGl(() -> {
            SaveGame save = GameEngine.instance.saveGame.getSaveGame();
            for (String c : ALL) {
                save.unlockWeapon(c);
            }
            for (SaveGame.Weapon w : save.weapons) {
                w.assignement = 1;
            }
            save.ammoPellet = 100;
            save.ammoEnergy = 100;
            save.ammoExplosive = 100;
            LevelInfo level = new LevelInfo();
            level.id = 9999;
            level.saveSource = new LevelSource();
            level.saveSource.stream = PlayerWeaponTest.class.getResourceAsStream("/com/ice/snorms/level/arsenal.xml");
            GameEngine.instance.levelSelection.setFolder("episode1");
            GameEngine.instance.levelSelection.setLevelName("e01m01-top");
            GameEngine.instance.saveGame.setScreen(level);
            GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
        });
        GameHarness.waitUntil(() -> Player.instance != null && GameScreen.getInstance() != null
                && GameScreen.getInstance().getState() == GameScreen.getInstance().ballState, 60);
    }

    @Test
    public void scratch() {
        GameHarness.frames(30);
        for (int k = 0; k < 14; k++) {
            final int idx = k;
            GameHarness.onGl(() -> {
                Player p = Player.instance;
                p.selectWeapon(idx);
                Weapon w = p.getCurrentWeapon();
                int before = w.getAmmo().getValue();
                int missiles = GameEngine.instance.pathRegistry.getItems().size();
                try {
                    p.aimAt(p.getCenter().copy2().add(com.ice.core.Vector32.of(0, -10, 0)));
                } catch (Throwable t) { System.out.println("P2 " + w.weaponId + " aim threw " + t); t.printStackTrace(System.out); }
                System.out.println("P2 " + w.weaponId + " before " + before + " missiles " + missiles);
            });
            for (int f = 0; f < 40; f++) {
                try { GameHarness.frames(1); } catch (Throwable t) { System.out.println("P2 frame threw " + t); t.printStackTrace(System.out); break; }
            }
            GameHarness.onGl(() -> {
                Player p = Player.instance;
                Weapon w = p.getCurrentWeapon();
                System.out.println("P2 " + w.weaponId + " after " + w.getAmmo().getValue() + " missiles " + GameEngine.instance.pathRegistry.getItems().size() + " reloading " + w.isReloading() + " waiting " + w.isWaiting());
            });
        }
    }
}
