package com.ice.snorms.background;

import com.ice.snorms.GameApp;
import com.ice.snorms.menu.IntroScreen;

/**
 * Switches the application to the intro screen; posted to run on the render thread.
 */
class MenuSwitchTask implements Runnable {
    /**
     * Stored but never read by run().
     */
    final GameController owner;

    /**
     * The menu opens on its map.
     */
    final boolean map;

    MenuSwitchTask(GameController controller, boolean map) {
        this.owner = controller;
        this.map = map;
    }

    @Override
    public void run() {
        GameApp.instance2.setScreen(new IntroScreen(map));
    }
}
