/*
 * Runs when a weapon's deactivate button is pressed: it clears this weapon's assignment, saves,
 * and redraws the detail and list dialogs.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class DeactivateWeaponRunnable implements Runnable {

	final WeaponDetailDialog owner;

	DeactivateWeaponRunnable(WeaponDetailDialog weaponDetailDialog) {
		owner = weaponDetailDialog;
	}

	@Override
	public void run() {
		owner.weapon.assignement = 0;
		SaveGame.getInstance().save();
		owner.refresh();
		owner.listScreen.refreshList();
	}
	
}
