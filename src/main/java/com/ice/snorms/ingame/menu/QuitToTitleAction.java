/*
 * Close callback of the in-game menu: it sets the game screen singleton's state to its ballState,
 * then makes the app show a new menu GameScreen.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.GameApp;
import com.ice.snorms.menu.GameScreen;

class QuitToTitleAction implements Runnable {

    final IngameMenuCloseAction owner;

    QuitToTitleAction(IngameMenuCloseAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Two classes named GameScreen are used here, so this one is written with its full name.
        com.ice.snorms.screens.GameScreen.getInstance().setState(com.ice.snorms.screens.GameScreen.getInstance().ballState);
        GameApp.instance2.setScreen(new GameScreen());
    }
}
