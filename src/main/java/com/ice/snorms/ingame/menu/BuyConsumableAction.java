/*
 * OK callback of the purchase dialog: it charges the consumable's price, saves, and activates a
 * power-up slot named after the consumable. It then rebuilds the consumables window, reaching that
 * window through the detail action's owner.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.data.JsonInfo.ConsumableInfo;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.powerup.PowerUpSlot;

class BuyConsumableAction implements Runnable {

    final ConsumableDetailAction owner;
    private final ConsumableInfo info;

    BuyConsumableAction(ConsumableDetailAction owner, ConsumableInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        SaveGame.getInstance().money -= info.price;
        SaveGame.getInstance().save();

        new PowerUpSlot(info.name).activate();

        // populate reloads the save, so the grid picks up the new balance and the running flag.
        owner.owner.populate();
    }
}
