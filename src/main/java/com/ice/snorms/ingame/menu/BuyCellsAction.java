/*
 * Buy callback for cells: it deducts the energy price, adds 50 energy ammo to the player and
 * saves. It then rebuilds the ammo window, which reloads the save.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;

class BuyCellsAction implements Runnable {

    final AmmoMenu owner;

    BuyCellsAction(AmmoMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SaveGame.getInstance().money -= SaveGame.getInstance().jsonInfo.priceAmmoEnergy;
        Player.instance.getEnergyAmmo().add(50);
        SaveGame.getInstance().save();

        owner.populate();
    }
}
