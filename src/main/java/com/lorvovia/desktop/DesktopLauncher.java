/*
 * Opens the game in an 800 by 480 LWJGL3 window. The Lwjgl3Application constructor runs the game
 * loop, so main stays inside it until the window closes.
 */
package com.lorvovia.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ice.snorms.GameApp;

/**
 * The desktop start: the game in an LWJGL3 window, with assets/ as the working directory.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new GameApp(), config);
    }
}
