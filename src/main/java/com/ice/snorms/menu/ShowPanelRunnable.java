/*
 * Animation callback that makes the stats panel visible at the moment its slide-in starts.
 */
package com.ice.snorms.menu;

class ShowPanelRunnable implements Runnable {
    final MainScreen2 screen;

    ShowPanelRunnable(MainScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.statsPanel.setVisible(true);
    }
}
