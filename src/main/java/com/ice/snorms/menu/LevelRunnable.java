/*
 * Weapons-style callback for the stats panel's level button; it opens a LevelUpScreen in the
 * owning screen's primary controls.
 */
package com.ice.snorms.menu;

import com.ice.snorms.i.menus.LevelUpScreen;

class LevelRunnable implements Runnable {
    final StatsPanel panel;

    LevelRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.screen.primaryControls.showWindow(new LevelUpScreen());
    }
}
