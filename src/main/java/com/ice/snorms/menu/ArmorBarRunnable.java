/*
 * Turns the panel's armor bar opaque white, revealing it after buildContent added it fully
 * transparent.
 */
package com.ice.snorms.menu;

class ArmorBarRunnable implements Runnable {
    final StatsPanel panel;

    ArmorBarRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.armorBar.setColor(1, 1, 1, 1);
    }
}
