/*
 * Callback of the stats panel's weapons button; it opens a WeaponListDialog in the owning screen's
 * primary controls.
 */
package com.ice.snorms.menu;

import com.ice.snorms.i.menus.WeaponListDialog;

class WeaponsRunnable implements Runnable {
    final StatsPanel panel;

    WeaponsRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.screen.primaryControls.showWindow(new WeaponListDialog());
    }
}
