package com.ice.snorms.pickups;

import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.weapon.PlayerWeaponTest;
import com.lorvovia.desktop.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;

public class PickupTouchTest {

    @BeforeClass
    public static void level() {
        PlayerWeaponTest.level();
    }

    @Test
    public void scratch() {
        GameHarness.frames(60);
        for (int i = 0; i < 8; i++) {
            GameHarness.onGl(() -> {
                System.out.println("P2 before pos " + Player.instance.getPosition() + " ground " + Player.instance.isOnGround() + " box " + Player.instance.getSize() + " tick " + GameEngine.instance.frameCount);
                Player.instance.setTargetPosition(Vector32.of(0, -1f, 0), false);
            });
            GameHarness.frames(10);
            GameHarness.onGl(() -> System.out.println("P2 after pos " + Player.instance.getPosition() + " ground " + Player.instance.isOnGround() + " tick " + GameEngine.instance.frameCount));
        }
    }
}
