/*
 * Posted runnable that shows the end-of-level menu. When the save's levelEndMap names no known
 * level, it opens the main menu with an EndLevelScreen window directly; otherwise it plays a
 * transition to that level and hands it ShowLevelEndMenu.
 */
package com.ice.snorms;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.menu.TransitionScreen;
import com.ice.snorms.i.menus.EndLevelScreen;
import com.ice.snorms.progress.LevelInfo;

class GoToLevelEnd implements Runnable {

    final MenuCommandHandler owner;

    GoToLevelEnd(final MenuCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final LevelInfo next = LevelInfo.findByCodename(SaveGame.getInstance().jsonInfo.levelEndMap);
        if (next == null) {
            final MainScreen2 screen = new MainScreen2();
            screen.primaryControls.showWindow(new EndLevelScreen());
            GameApp.instance2.setScreen(screen);
        } else {
            final TransitionScreen screen = new TransitionScreen(new ShowLevelEndMenu(this), next.codename, false);
            // post new screen
            GameApp.instance2.setScreen(screen);
            // The screen is installed before its transition is started.
            screen.showNextTransition();
        }
    }
}
