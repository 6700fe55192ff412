/*
 * Given to DifficultyScreen by PlayRunnable; when run, it opens map selection for the current
 * episode as read from the save at that moment.
 */
package com.ice.snorms.menu;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.i.menus.MapSelectScreen;

class PlayDifficultyRunnable implements Runnable {
    final PlayRunnable parent;

    PlayDifficultyRunnable(PlayRunnable play) {
        this.parent = play;
    }

    @Override
    public void run() {
        this.parent.menu.screen.primaryControls.showWindow(new MapSelectScreen(SaveGame.getInstance().jsonInfo.currentEpisode));
    }
}
