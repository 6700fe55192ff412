/*
 * Builds the ammo shop window with one row for each ammo kind (pellets, cells, explosives). Each
 * row has a label showing the current and maximum count and a buy button. populate reloads the
 * save, clears the content table and rebuilds every row. The buy actions call populate again after
 * each purchase, so the counts and the disabled states stay current. Going back is handled by the
 * transition holder, which swaps in the in-game menu.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class AmmoMenu extends MainWindow {

    public AmmoMenu() {
        setTitle(translate("ammos_title"));
        setSize(2.1474836E9F, 2.1474836E9F);

        transition = new AmmoBackAction(this);

        populate();
    }

    public void populate() {
        // Reload before reading, so counts, prices and money match what a buy action has just
        // saved.
        SaveGame.getInstance().load();

        contentTable.reset();
        // reset drops the previous rows first; these defaults then apply to every cell added
        // afterwards.
        contentTable.defaults().pad(15).padRight(100).padLeft(100).height(80);

        contentTable.row();
        contentTable.add(new WrappedLabel(format("ammos_pellets", SaveGame.getInstance().jsonInfo.currentAmmoBullet, SaveGame.getInstance().jsonInfo.maxAmmoBullet))
                .withAlignment(8)).expandX().fill();
        // The 50 in the label is a literal and must match the amount BuyBulletsAction adds;
        // nothing ties the two together.
        TextMenuButton buyBulletsButton = new TextMenuButton(format("ammos_buy", 50, SaveGame.getInstance().jsonInfo.priceAmmoBullet));
        buyBulletsButton.setCallback(new BuyBulletsAction(this));
        // Either check alone disables the button: too little money, or stock already at or above
        // the maximum. For example, with a price of 300 and money of 250 the button is disabled
        // even when stock is 10 of 200.
        if (SaveGame.getInstance().jsonInfo.priceAmmoBullet > SaveGame.getInstance().money) buyBulletsButton.setDisabled(true);
        if (SaveGame.getInstance().jsonInfo.maxAmmoBullet <= SaveGame.getInstance().jsonInfo.currentAmmoBullet)
            buyBulletsButton.setDisabled(true);
        contentTable.add(buyBulletsButton).width(200).fill();

        contentTable.row();
        contentTable.add(new WrappedLabel(format("ammos_cells", SaveGame.getInstance().jsonInfo.currentAmmoEnergy, SaveGame.getInstance().jsonInfo.maxAmmoEnergy))
                .withAlignment(8)).expandX().fill();
        TextMenuButton buyCellsButton = new TextMenuButton(format("ammos_buy", 50, SaveGame.getInstance().jsonInfo.priceAmmoEnergy));
        buyCellsButton.setCallback(new BuyCellsAction(this));
        if (SaveGame.getInstance().jsonInfo.priceAmmoEnergy > SaveGame.getInstance().money) buyCellsButton.setDisabled(true);
        if (SaveGame.getInstance().jsonInfo.maxAmmoEnergy <= SaveGame.getInstance().jsonInfo.currentAmmoEnergy)
            buyCellsButton.setDisabled(true);
        contentTable.add(buyCellsButton).width(200).fill();

        contentTable.row();
        contentTable.add(new WrappedLabel(format("ammos_explosives", SaveGame.getInstance().jsonInfo.currentAmmoExplosive, SaveGame.getInstance().jsonInfo.maxAmmoExplosive))
                .withAlignment(8)).expandX().fill();
        // Explosives are sold in packs of 20, matching the amount BuyExplosivesAction adds.
        TextMenuButton buyExplosivesButton = new TextMenuButton(format("ammos_buy", 20, SaveGame.getInstance().jsonInfo.priceAmmoExplosive));
        buyExplosivesButton.setCallback(new BuyExplosivesAction(this));
        if (SaveGame.getInstance().jsonInfo.priceAmmoExplosive > SaveGame.getInstance().money)
            buyExplosivesButton.setDisabled(true);
        if (SaveGame.getInstance().jsonInfo.maxAmmoExplosive <= SaveGame.getInstance().jsonInfo.currentAmmoExplosive)
            buyExplosivesButton.setDisabled(true);
        contentTable.add(buyExplosivesButton).width(200).fill();
    }

}
