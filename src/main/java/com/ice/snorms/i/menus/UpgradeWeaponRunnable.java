/*
 * Runs when the upgrade button is pressed: it raises the weapon one level, charges the price,
 * saves, and redraws both dialogs.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class UpgradeWeaponRunnable implements Runnable {

	final WeaponDetailDialog owner;
	private final int price;

	UpgradeWeaponRunnable(WeaponDetailDialog weaponDetailDialog, int price) {
		owner = weaponDetailDialog;
		this.price = price;
	}

	@Override
	public void run() {
		owner.weapon.level++;
		owner.weapon.refresh();
		// The price is the one captured when the button was built, so refresh must rebuild the
		// button for the next level's price.
		SaveGame.getInstance().money -= price;
		SaveGame.getInstance().save();
		owner.listScreen.refreshList();
		owner.refresh();
		
	}
}
