/*
 * Buys a full armor refill. It subtracts the configured price from the saved money, sets armor to
 * its maximum and writes the save. It then rebuilds the stats panel so the bar and the button
 * states show the new values.
 */
package com.ice.snorms.menu;

import com.ice.snorms.data.SaveGame;

class BuyArmorRunnable implements Runnable {
    final StatsPanel panel;

    BuyArmorRunnable(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SaveGame.getInstance().money -= SaveGame.getInstance().jsonInfo.priceFullArmor;
        SaveGame.getInstance().armor = SaveGame.getInstance().getMaxArmor();
        SaveGame.getInstance().save();
        this.panel.buildContent();
    }
}
