/*
 * Turns the panel's life bar opaque white, revealing it after buildContent added it fully
 * transparent.
 */
package com.ice.snorms.menu;

class LifeBarRunnable implements Runnable {
    final StatsPanel panel;

    LifeBarRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.lifeBar.setColor(1, 1, 1, 1);
    }
}
