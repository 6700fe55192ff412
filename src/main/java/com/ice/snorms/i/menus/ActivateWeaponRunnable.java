/*
 * Runs when a weapon's activate button is pressed: it frees a slot if six weapons are already
 * active, activates this weapon, saves, and redraws both dialogs.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class ActivateWeaponRunnable implements Runnable {

	final WeaponDetailDialog owner;

	ActivateWeaponRunnable(WeaponDetailDialog weaponDetailDialog) {
		owner = weaponDetailDialog;
	}

	@Override
	public void run() {
		// This must run before the weapon is marked active, so this weapon is neither counted nor
		// picked as the one to drop.
		WeaponDetailDialog.unassignExcessWeapon();
		owner.weapon.assignement = 1;
		SaveGame.getInstance().save();
		owner.refresh();
		owner.listScreen.refreshList();
	}
}
