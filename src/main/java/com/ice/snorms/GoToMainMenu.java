package com.ice.snorms;

import com.ice.snorms.menu.MainScreen2;

/**
 * Posted runnable that swaps in a new main menu screen; owner is held but never read.
 */
class GoToMainMenu implements Runnable {

    final MenuCommandHandler owner;

    GoToMainMenu(final MenuCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final MainScreen2 screen = new MainScreen2();
        GameApp.instance2.setScreen(screen);
    }
}
