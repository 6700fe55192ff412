/*
 * Buys a full life refill. It subtracts the configured price from the saved money, sets life to
 * its maximum and writes the save. It then rebuilds the stats panel so the bar and the buttons
 * show the change.
 */
package com.ice.snorms.menu;

import com.ice.snorms.data.SaveGame;

class BuyLifeRunnable implements Runnable {
    final StatsPanel panel;

    BuyLifeRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SaveGame.getInstance().money -= SaveGame.getInstance().jsonInfo.priceFullLife;
        SaveGame.getInstance().life = SaveGame.getInstance().getMaxLife();
        SaveGame.getInstance().save();
        this.panel.buildContent();
    }
}
