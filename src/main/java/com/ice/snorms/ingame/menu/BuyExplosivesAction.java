/*
 * Buy callback for explosives: it deducts the explosive price, adds 20 explosives to the player
 * and saves. It then rebuilds the ammo window, which reloads the save.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;

class BuyExplosivesAction implements Runnable {

    final AmmoMenu owner;

    BuyExplosivesAction(AmmoMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SaveGame.getInstance().money -= SaveGame.getInstance().jsonInfo.priceAmmoExplosive;
        Player.instance.getExplosiveAmmo().add(20);
        SaveGame.getInstance().save();

        owner.populate();
    }
}
