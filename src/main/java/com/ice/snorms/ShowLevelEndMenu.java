/*
 * Transition callback that swaps in a new main menu showing an EndLevelScreen window; owner is
 * never read.
 */
package com.ice.snorms;

import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.i.menus.EndLevelScreen;

class ShowLevelEndMenu implements Runnable {

    final GoToLevelEnd owner;

    ShowLevelEndMenu(final GoToLevelEnd GoToLevelEnd) {
        this.owner = GoToLevelEnd;
    }

    @Override
    public void run() {
        final MainScreen2 screen = new MainScreen2();
        screen.primaryControls.showWindow(new EndLevelScreen());
        GameApp.instance2.setScreen(screen);
    }
}
