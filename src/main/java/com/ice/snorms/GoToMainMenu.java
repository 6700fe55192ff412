package com.ice.snorms;

import com.ice.engine.GameEngine;
import com.ice.snorms.menu.MainScreen2;

/**
 * Posted runnable that ends the level's in-game state, as the level exit does, and swaps in a new
 * main menu screen; owner is held but never read.
 */
class GoToMainMenu implements Runnable {

    final MenuCommandHandler owner;

    GoToMainMenu(final MenuCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameEngine.instance.clearEndLevelState();
        final MainScreen2 screen = new MainScreen2();
        GameApp.instance2.setScreen(screen);
    }
}
