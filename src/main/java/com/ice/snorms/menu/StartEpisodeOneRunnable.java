/*
 * Cancel action of the demo dialog; it opens map selection fixed at episode 1, whatever episode
 * the save holds.
 */
package com.ice.snorms.menu;

import com.ice.snorms.i.menus.MapSelectScreen;

class StartEpisodeOneRunnable implements Runnable {
    final PlayRunnable parent;

    StartEpisodeOneRunnable(PlayRunnable playRunnable) {
        this.parent = playRunnable;
    }

    @Override
    public void run() {
        this.parent.menu.screen.primaryControls.showWindow(new MapSelectScreen(1));
    }
}
