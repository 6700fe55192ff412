/*
 * Play button callback that picks one of three paths from save and engine state. If difficulty was
 * never asked, it shows the difficulty screen, which then continues to map selection. Past episode
 * 1 on a memory-constrained engine, it shows a confirm dialog. In every other case it opens map
 * selection for the current episode.
 */
package com.ice.snorms.menu;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.i.menus.MapSelectScreen;
import com.ice.snorms.menu2.DifficultyScreen;

class PlayRunnable implements Runnable {
    final MainMenuTable menu;

    PlayRunnable(MainMenuTable p) {
        this.menu = p;
    }

    @Override
    public void run() {
        if (!SaveGame.getInstance().difficultyAsked) {
            this.menu.screen.primaryControls.showWindow(new DifficultyScreen(new PlayDifficultyRunnable(this)));
        } else if (SaveGame.getInstance().jsonInfo.currentEpisode > 1 && GameEngine.instance.isMemoryConstrained()) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setTitle(MainScreen2.translate("demo_end"));
            dialog.message = MainScreen2.translate("demo_buy");
            dialog.cancelAction = new StartEpisodeOneRunnable(this);
            dialog.okAction = new StoreLinkRunnable(this);
            this.menu.screen.secondaryControls.showWindow(dialog);
        } else {
            this.menu.screen.primaryControls.showWindow(new MapSelectScreen(SaveGame.getInstance().jsonInfo.currentEpisode));
        }
    }
}
